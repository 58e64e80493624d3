/*
 * String helpers: an emptiness check that treats null like "", and MD5 hashing to hex text.
 */
package com.cn.rallevel.mothercommerce.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * MD5 of the bytes as lower-case hex.
	 */
	public static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// Masking with 0xff turns the signed byte into 0..255, so each byte gives exactly
				// two hex digits; for example, -1 becomes "ff".
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this checked exception is only rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5 of the UTF-8 text as upper-case hex.
	 */
	public static String MD5Encoder(String str) {
		return md5(str.getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.US);
	}
}
