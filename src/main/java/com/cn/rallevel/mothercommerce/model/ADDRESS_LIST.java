package com.cn.rallevel.mothercommerce.model;

/**
 * A city where the service is open.
 */
public class ADDRESS_LIST {
	private String regionName;

	public String getRegionName() {
		return regionName;
	}
}
