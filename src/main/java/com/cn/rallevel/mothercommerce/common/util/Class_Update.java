/*
 * Compares the installed version name with the one in a server VERSION_RESULT and hands the
 * outcome to an UpdateManager, which is created on first use. manualUpdate and autoUpdate set the
 * isAutoUpdate flag before calling _checkUpdate, and setAutoUpdate sets it directly. initUpdate
 * passes that flag to Run, so the flag must be set before initUpdate is called.
 */
package com.cn.rallevel.mothercommerce.common.util;

import android.content.Context;

import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.model.VERSION_RESULT;

/**
 * Describe : 更新逻辑部分
 */
public class Class_Update {
	private static final String TAG = "Class_Update";
	private boolean isAutoUpdate;

	private UpdateManager updateManager = null;
	// === Context ===
	private Context mContext = null;

	public Class_Update(Context context) {
		mContext = context;
	}

	/**
	 * 手动升级
	 */
	public void manualUpdate(String aTaskFlag) {
		isAutoUpdate = false;

		_checkUpdate(aTaskFlag);
	}

	/**
	 * 自动升级
	 */
	public void autoUpdate(String aTaskFlag) {
		isAutoUpdate = true;

		_checkUpdate(aTaskFlag);
	}

	private void _checkUpdate(String aTaskFlag) {

	}

	public void initUpdate(VERSION_RESULT result) {
		if (updateManager == null) {
			updateManager = new UpdateManager(mContext);
		}
		String mCurrentVersionName = ApplicationMobile.getInstance().getAppInfo().versionName;
		int state = 1;

		// A null result skips the update entirely. The comparison trims the server version, but
		// UpdateManager receives the untrimmed string. For example, installed "1.2" against server
		// "1.2 " gives state 0.
		if (result != null) {
			// 版本名相同时 state 为 0，否则为 1
			if (mCurrentVersionName.equals(result.getCurrentVersion().trim())) {
				state = 0;
			}
			updateManager.setVersionInfo(state, mCurrentVersionName,
					result.getCurrentVersion(), result.getDownUrl());
			updateManager.Run(isAutoUpdate);
		}
	}

	public void setAutoUpdate(boolean isAutoUpdate) {
		this.isAutoUpdate = isAutoUpdate;
	}
}
