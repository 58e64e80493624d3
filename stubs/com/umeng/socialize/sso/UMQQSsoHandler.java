/* Stand-in for the Umeng share/SSO SDK (a sign-in service): it keeps the configuration it is given and does nothing else. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(appId, appKey);
	}

	@Override
	public int getRequestCode() {
		return 5658;
	}
}
