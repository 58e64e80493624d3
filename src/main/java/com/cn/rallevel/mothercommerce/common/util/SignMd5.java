/*
 * Builds a request signature as the MD5 of the module name followed by the lowercased MD5Encoder
 * result of a fixed prefix joined to the app's version code. The signature for a module therefore
 * changes whenever the version code changes. The result is trimmed and logged with the module name
 * before it is returned.
 */
package com.cn.rallevel.mothercommerce.common.util;

import com.cn.rallevel.mothercommerce.ApplicationMobile;

import java.util.Locale;

import org.json.JSONException;

/**
 * Describe : Post 定制MD5 数字签名处理
 */
public class SignMd5 {
	public static String GetSignMd5Code(String Module) throws JSONException {
		int mCurrentVersionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;

		String key = Module + StringUtils.MD5Encoder("mss_system" + mCurrentVersionCode).toLowerCase(Locale.getDefault());
		String sign = StringUtils.MD5Encoder(key);
		sign = sign.trim();

		LogControl.i("SignMd5", "Module=" + Module);
		LogControl.i("SignMd5", "Sign=" + sign);
		return sign;
	}
}
