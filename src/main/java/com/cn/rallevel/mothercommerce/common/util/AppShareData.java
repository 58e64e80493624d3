/*
 * Typed reads and writes over one private SharedPreferences file named "mothercommerce". Each
 * getter returns its default when the key is absent. Each setter opens its own editor and writes
 * one key with commit, which writes synchronously, so the caller waits for the write.
 */
package com.cn.rallevel.mothercommerce.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppShareData {
	private final SharedPreferences mPreferences;

	public AppShareData(Context context) {
		mPreferences = context.getSharedPreferences("mothercommerce", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	/**
	 * A missing int key reads as 0.
	 */
	public int getInt(String key) {
		return getInt(key, 0);
	}

	/**
	 * commit returns whether the write succeeded, but that result is discarded here.
	 */
	public void setData(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void setData(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public void setData(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public void setData(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}
}
