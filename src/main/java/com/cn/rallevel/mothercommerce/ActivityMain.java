/*
 * Shows a splash screen whose logo fades in over three seconds, then opens MainActivity and
 * finishes itself. While the animation runs, upData posts a signed version-check request. A
 * successful reply is parsed into a VERSION_RESULT and stored on the ApplicationMobile singleton
 * for other screens to read. The two paths run independently, so navigation does not wait for the
 * reply, and the reply may arrive after this activity has finished.
 */
package com.cn.rallevel.mothercommerce;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.AREA_DATA;
import com.cn.rallevel.mothercommerce.model.Result;
import com.cn.rallevel.mothercommerce.model.VERSION_RESULT;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends ActivityBase {

	private ArrayList<AREA_DATA> arrlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects a window
		// feature request once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.welcome);
		initView();
		arrlist = new ArrayList<AREA_DATA>();
		try {
			upData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		ImageView imageview = (ImageView) this.findViewById(R.id.iv_logo);
		// 透明度变更
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(3000);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 跳转页面

				startActivity(MainActivity.class);
				// Finishing removes the splash from the back stack, so pressing Back in
				// MainActivity does not return here.
				finish();

			}
	
		});
		imageview.startAnimation(aa);

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 获取服务器版本与本地版本
	 * 
	 * @throws JSONException
	 */
	private void upData() throws JSONException {
		// The installed versionCode is sent twice: in the envelope as version and inside parms as
		// curVersion. getAppInfo falls back to 1 if the package lookup fails.
		int curVersion_code = ApplicationMobile.getInstance().getAppInfo().versionCode;
		showLoadingDialog("请等待...");
		JSONObject objectphone = new JSONObject();
		objectphone.put("platform", 8);
		objectphone.put("curVersion", curVersion_code);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("module", "app");
		jsonObject.put("version", curVersion_code);
		jsonObject.put("os", "Android");
		jsonObject.put("method", "checkVersion");
		jsonObject.put("parms", objectphone);
		// 对post请求签名
		HashMap<String, String> headerHashMap = new HashMap<String, String>();
		// The signature is computed from the body's string form as it stands here, so every field
		// must be put into jsonObject before this line.
		headerHashMap.put("sign",
				SignMd5.GetSignMd5Code(jsonObject.toString()));
		HttpUtil.post("post", mContext, headerHashMap, jsonObject,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoadingDialog();
						// The response bytes are decoded with the platform default charset.
						String res = new String(responseBody);
						LogControl.i("ls", "checkVersion" + res);
						Result result = JsonUtil.getMsgResult(res);
						// On an unsuccessful result nothing is stored, and the version previously
						// held by ApplicationMobile stays as it was.
						if (result.isSuccess()) {
							VERSION_RESULT version = JsonUtil.getAppUpData(result.getResult());
							ApplicationMobile.getInstance().setVersion(version);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoadingDialog();
						showToast("当前网络不稳定请稍后再试..");
						LogControl.e("ls", "checkVersion: 出错了...");
					}
				});
	}

	@Override
	protected boolean handleMessage(Message msg) {

		return false;
	}

}
