/*
 * Gives every screen the same base: a Handler that passes each message to the subclass's
 * handleMessage, registration with ApplicationMobile from onCreate until onDestroy, and helpers
 * for a reusable loading dialog, short toasts and starting an activity by class. Subclasses call
 * super.onCreate first, because mContext is set there and is null before that.
 */
package com.cn.rallevel.mothercommerce;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Base of every screen: mContext is the activity itself, messages sent to mHandler go to
 * handleMessage, and each activity registers itself with the application until it is destroyed.
 */
public abstract class ActivityBase extends Activity implements View.OnClickListener {
	protected Context mContext;
	private ProgressDialog mLoadingDialog;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * activity. The boolean that handleMessage returns is ignored here.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ActivityBase.this.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ApplicationMobile.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ApplicationMobile.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected abstract boolean handleMessage(Message msg);

	/**
	 * The dialog is created once and then reused, so later calls only change its message. Showing
	 * is skipped while the activity is finishing, so that no dialog opens on a window that is
	 * going away.
	 */
	public void showLoadingDialog(String message) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCancelable(true);
		}
		mLoadingDialog.setMessage(message);
		if (!isFinishing()) {
			mLoadingDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog was ever created or when it is already hidden, so it can be
	 * called after any reply.
	 */
	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
