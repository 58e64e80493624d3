package com.cn.rallevel.mothercommerce.common;

/**
 * Settings shared by the HTTP layer: the log type and the server address. The address is read from
 * the system property "mothercommerce.server" and points at the backend on this machine otherwise.
 */
public interface AsyncHttpClientContent {
	int LOG_TYPE = 1;
	String SERVER_URL = System.getProperty("mothercommerce.server", "http://127.0.0.1:18931/");
}
