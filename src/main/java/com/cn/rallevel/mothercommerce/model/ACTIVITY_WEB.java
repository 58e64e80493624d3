package com.cn.rallevel.mothercommerce.model;

import java.io.Serializable;

/**
 * An activity: its list image and its page.
 */
public class ACTIVITY_WEB implements Serializable {
	private static final long serialVersionUID = 1L;
	private int activityId;
	private String img;
	private String url;

	public int getActivityId() {
		return activityId;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
