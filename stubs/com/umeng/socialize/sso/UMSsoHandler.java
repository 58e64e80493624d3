/* Stand-in for the Umeng share/SSO SDK (a sign-in service): it keeps the configuration it is given and does nothing else. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	protected final String mAppId;
	protected final String mAppKey;

	protected UMSsoHandler(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	public abstract int getRequestCode();

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
