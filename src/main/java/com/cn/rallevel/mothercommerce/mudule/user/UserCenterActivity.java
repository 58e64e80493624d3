/*
 * Shows the signed-in account and a menu of feedback, about and update entries, plus a button that
 * logs in or out depending on the application's login flag. initView runs from both onCreate and
 * onResume, so the phone text and button label are read again from ApplicationMobile each time the
 * screen returns, for example after UserLoginActivity finishes. Menu taps go to onClick, which
 * sends a logged-out user to the login screen before any entry runs. The update entry posts a
 * signed checkVersion request and passes the parsed version to Class_Update. The share service is
 * configured in onCreate and gets SSO authorization results through onActivityResult.
 */
package com.cn.rallevel.mothercommerce.mudule.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.Class_Update;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.Result;
import com.cn.rallevel.mothercommerce.model.VERSION_RESULT;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends ActivityBase {
	/**
	 * A single share-service instance, obtained by its descriptor string, is used both for
	 * configuration in onCreate and for SSO callbacks in onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private RelativeLayout feedBackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout updataLayout;
	private RelativeLayout shareLayout;
	private Button tuichu;
	private TextView userphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);
		initView();

		// 移除其他平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		// 要分享的文字内容
		mController.setShareContent("度度速联.");
	}

	private void initView() {
		((TextView) findViewById(R.id.header_title_text)).setText("我的");
		// 隐藏返回按钮
		findViewById(R.id.ll_header_left_image).setVisibility(View.GONE);

		userphone = (TextView) findViewById(R.id.user_phone);
		// After a logout this shows the account value that showUserExit stored.
		userphone
				.setText(ApplicationMobile.getInstance().getUserAccounts());
		feedBackLayout = (RelativeLayout) findViewById(R.id.act_more_feedback_box);
		aboutLayout = (RelativeLayout) findViewById(R.id.act_more_about_box);
		updataLayout = (RelativeLayout) findViewById(R.id.act_more_updata_box);

		feedBackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updataLayout.setOnClickListener(this);

		tuichu = (Button) findViewById(R.id.tuichu);
		// The label follows the current login flag; initView runs again on resume and after
		// logout, so the label keeps up with changes.
		if (!ApplicationMobile.getInstance().isLogin()) {
			tuichu.setText("登录");
		} else {
			tuichu.setText("注销");
		}
		tuichu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is read again at click time rather than taken from the button label.
				if (!ApplicationMobile.getInstance().isLogin()) {
					startActivity(UserLoginActivity.class);
				} else {
					showUserExit();
				}
			}
		});

		// 微信开放平台注册应用的 AppID 与 App Secret
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
	
		// Two handlers are built from the same credentials; the second is switched to the circle
		// target by setToCircle(true) before it is registered.
		UMWXHandler wxHandler = new UMWXHandler(mContext,appId,appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext,appId,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		//参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
	}

	@Override
	public void onClick(View v) {
		// The login check comes before the switch, so while logged out any of the three menu
		// boxes, including about, opens the login screen.
		if (!ApplicationMobile.getInstance().isLogin()) {
			startActivity(UserLoginActivity.class);
		} else {
			switch (v.getId()) {
			// 意见反馈
			case R.id.act_more_feedback_box:
				startActivity(FeedBackActivity.class);
				break;

			// 关于
			case R.id.act_more_about_box:
				startActivity(AboutActivity.class);
				break;
			// 升级
			case R.id.act_more_updata_box:
				// A JSONException from building the request is only printed, and no dialog or
				// request follows.
				try {
					upData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * SSO授权回调
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void showUserExit() {
		new AlertDialog.Builder(mContext)
				.setTitle("温馨提示")
				.setMessage("您确定要注销吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing the flag and account and then rerunning initView relabels the
						// button and blanks the phone text without leaving the screen.
						ApplicationMobile.getInstance().setLogin(false);
						ApplicationMobile.getInstance().setUserAccounts("");
						initView();
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}
	
	/**
	 * Sends a signed checkVersion request whose "version" and "curVersion" both carry the
	 * installed versionCode (for example 12 and 12), with platform fixed at 4.
	 */
	private void upData() throws JSONException {
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		showLoadingDialog("请等待...");
		JSONObject objectphone = new JSONObject();
		objectphone.put("platform", 4);
		objectphone.put("curVersion", versionCode);

		JSONObject object2 = new JSONObject();
		object2.put("module", "app");
		object2.put("version", versionCode);
		object2.put("os", "Android");
		object2.put("method", "checkVersion");
		object2.put("parms", objectphone);

		HashMap<String, String> header = new HashMap<String, String>();
		// Signed over object2's full string form, the same scheme used by the other requests in
		// these screens.
		header.put("sign", SignMd5.GetSignMd5Code(object2.toString()));

		HttpUtil.post("post", mContext, header, object2,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissLoadingDialog();
						String str = new String(responseBody);
						LogControl.i("ls", "checkVersion" + str);
						Result result = JsonUtil.getMsgResult(str);

						if (result.isSuccess()) {
							// The parsed result is stored on the application object and handed to
							// Class_Update, which offers a newer version or says the app is up to date.
							VERSION_RESULT version = JsonUtil.getAppUpData(result.getResult());
							ApplicationMobile.getInstance().setVersion(version);
							Class_Update update = new Class_Update(mContext);
							update.setAutoUpdate(false);
							update.initUpdate(version);
						} else {
							showToast(result.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The dialog is dismissed on failure as well, so it never stays open after
						// the request ends.
						dismissLoadingDialog();
						showToast("当前网络不稳定请稍后再试..");
						LogControl.e("ls", "checkVersion: 出错了...");
					}
				});
	}
	
	

}
