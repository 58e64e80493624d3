package com.cn.rallevel.mothercommerce.model;

import java.io.Serializable;

/**
 * One order of the account. status: 1 published, 2 taken, 4 in service, 8 done, 16 cancelled by
 * the service desk, 32 cancelled by the customer, -1 other; publishTime in epoch milliseconds.
 */
public class RECEIVE_LIST implements Serializable {
	private static final long serialVersionUID = 1L;
	private int taskId;
	private int status;
	private String catName;
	private String icon;
	private String address;
	private String taskRequire;
	private String nickName;
	private String publisher;
	private String receiver;
	private long publishTime;

	public int getTaskId() {
		return taskId;
	}

	public int getStatus() {
		return status;
	}

	public String getCatName() {
		return catName;
	}

	public String getIcon() {
		return icon;
	}

	public String getAddress() {
		return address;
	}

	public String getTaskRequire() {
		return taskRequire;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getReceiver() {
		return receiver;
	}

	public long getPublishTime() {
		return publishTime;
	}
}
