package com.cn.rallevel.mothercommerce.model;

import java.io.Serializable;

/**
 * An ad of the home carousel: its image and the page it opens.
 */
public class HOME_IMG implements Serializable {
	private static final long serialVersionUID = 1L;
	private int adId;
	private String adUrl;
	private String adLink;

	public int getAdId() {
		return adId;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getAdLink() {
		return adLink;
	}
}
