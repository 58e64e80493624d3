/* Stand-in for the Umeng share/SSO SDK (a sign-in service): it keeps the configuration it is given and does nothing else. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private static final SocializeConfig sInstance = new SocializeConfig();
	private final List<SHARE_MEDIA> mRemoved = new ArrayList<SHARE_MEDIA>();
	private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return sInstance;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		mRemoved.addAll(Arrays.asList(platforms));
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}
}
