package com.cn.rallevel.mothercommerce.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Tells the user about a newer version: state 1 offers it in a dialog, whose confirm button opens
 * the download address; state 0 says the app is up to date, on a manual check only.
 */
public class UpdateManager {
	private final Context mContext;
	private int mState;
	private String mCurrentVersion;
	private String mNewVersion;
	private String mDownUrl;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void setVersionInfo(int state, String currentVersion, String newVersion, String downUrl) {
		mState = state;
		mCurrentVersion = currentVersion;
		mNewVersion = newVersion;
		mDownUrl = downUrl;
	}

	public void Run(boolean isAutoUpdate) {
		if (mState == 1) {
			new AlertDialog.Builder(mContext)
					.setTitle("发现新版本")
					.setMessage("当前版本 " + mCurrentVersion + "，最新版本 " + mNewVersion + "，是否更新？")
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDownUrl));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		} else if (!isAutoUpdate) {
			Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
