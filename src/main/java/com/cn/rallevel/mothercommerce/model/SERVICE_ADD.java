package com.cn.rallevel.mothercommerce.model;

/**
 * A service station and its position.
 */
public class SERVICE_ADD {
	private String name;
	private double lat;
	private double lon;

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
