/*
 * Shows the page of an ACTIVITY_WEB item, using HomeImgWeb.showPage to set the header, the back
 * action and the webview. Its click and message hooks do nothing.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.model.ACTIVITY_WEB;

/*活动详情: shows the page of the activity passed as "WebActivity"*/
public class WebActivityInfo extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// The starter must put an ACTIVITY_WEB under exactly this key; any other type fails the
		// cast.
		ACTIVITY_WEB item = (ACTIVITY_WEB) getIntent().getExtras().get("WebActivity");
		HomeImgWeb.showPage(this, "活动详情", item.getUrl());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}
}
