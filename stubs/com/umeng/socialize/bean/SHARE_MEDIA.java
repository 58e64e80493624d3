/* Stand-in for the Umeng share/SSO SDK (a sign-in service): it keeps the configuration it is given and does nothing else. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, RENREN, DOUBAN
}
