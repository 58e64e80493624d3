/* Stand-in for the Umeng share/SSO SDK (a sign-in service): it keeps the configuration it is given and does nothing else. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private String mShareContent;

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}
}
