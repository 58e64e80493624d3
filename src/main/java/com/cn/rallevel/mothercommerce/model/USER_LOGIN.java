package com.cn.rallevel.mothercommerce.model;

/**
 * The account that user.login returns.
 */
public class USER_LOGIN {
	private String userName;

	public String getUserName() {
		return userName;
	}
}
