/*
 * JsonUtil fills these fields by reflection from JSON keys with exactly the same names. When a key
 * is absent, the int fields stay 0 and the String fields stay null. Only getters are exposed.
 */
package com.cn.rallevel.mothercommerce.model;

import java.io.Serializable;

/**
 * A service category open in a city, as app.getRegionCategory lists it.
 */
public class AREA_DATA implements Serializable {
	private static final long serialVersionUID = 1L;
	private int catId;
	private int openId;
	private String catName;
	private String fee;
	private String extraFee;
	private String content;
	private String icon;

	public int getCatId() {
		return catId;
	}

	public int getOpenId() {
		return openId;
	}

	public String getCatName() {
		return catName;
	}

	public String getFee() {
		return fee;
	}

	public String getExtraFee() {
		return extraFee;
	}

	public String getContent() {
		return content;
	}

	public String getIcon() {
		return icon;
	}
}
