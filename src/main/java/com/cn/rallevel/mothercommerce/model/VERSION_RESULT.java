package com.cn.rallevel.mothercommerce.model;

/**
 * The latest version and where to download it.
 */
public class VERSION_RESULT {
	private String currentVersion;
	private String downUrl;

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getDownUrl() {
		return downUrl;
	}
}
