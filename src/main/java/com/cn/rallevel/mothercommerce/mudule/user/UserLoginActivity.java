/*
 * Signs a user in with a phone number and a verification code sent by the server. Taps are routed
 * through onClick. The get-code view calls getCode, which checks for an 11-character phone, posts
 * a signed getValidCode request and starts a 60-second countdown when the server accepts. The
 * login button calls Login, which posts the phone and code in a signed login request. On a
 * successful login the returned user name and a true login flag are stored on ApplicationMobile
 * and the activity closes, and UserCenterActivity reads these when it resumes. The countdown timer
 * is cancelled in onDestroy so it stops updating the view.
 */
package com.cn.rallevel.mothercommerce.mudule.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.StringUtils;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.Result;
import com.cn.rallevel.mothercommerce.model.USER_LOGIN;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends ActivityBase {

	private EditText et_phone;// 手机号
	private EditText et_code;// 验证码
	private TextView bt_text;// 获取验证码
	private Button bt_login;// 登录
	private ImageView img;// 取消
	/**
	 * Null until the first accepted code request; Timer assigns a new countdown, and onDestroy
	 * cancels the current one.
	 */
	private CountDownTimer timer;// 验证码倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		initView();

	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.login_phone);
		et_code = (EditText) findViewById(R.id.login_code);
		bt_text = (TextView) findViewById(R.id.login_get_code);
		bt_login = (Button) findViewById(R.id.login_bt_login);

		img = (ImageView) findViewById(R.id.login_img_cancel);

		// The activity itself is the listener, so these three ids are dispatched by the switch in
		// onClick.
		img.setOnClickListener(this);
		bt_text.setOnClickListener(this);
		bt_login.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_get_code:
			try {
				getCode();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.login_bt_login:
			try {
				Login();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case R.id.login_img_cancel:
			finish();
			break;

		default:

			break;
		}
	}

	private void getCode() throws JSONException {
		String phone = et_phone.getText().toString().trim();
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		// Only emptiness and a length of exactly 11 characters are checked, so a 10-character
		// entry is rejected with the second toast.
		if (StringUtils.isEmpty(phone)) {
			showToast("手机号不能为空");
		} else if (phone.length() != 11) {
			showToast("请输入11位的有效手机号");
		} else {
			showLoadingDialog("请等待...");
			JSONObject objectphone = new JSONObject();
			objectphone.put("phoneNo", phone);

			JSONObject object1 = new JSONObject();
			object1.put("module", "user");
			object1.put("version", versionCode);
			object1.put("os", "Android");
			object1.put("method", "getValidCode");
			object1.put("parms", objectphone);

			HashMap<String, String> header = new HashMap<String, String>();
			// The signature is taken over object1's string form after every field has been added.
			header.put("sign", SignMd5.GetSignMd5Code(object1.toString()));

			HttpUtil.post("post", mContext, header, object1,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							dismissLoadingDialog();
							String str = new String(responseBody);
							LogControl.i("ls", "str" + str);
							Result result = JsonUtil.getMsgResult(str);
							if (result.isSuccess()) {
								// The countdown starts only after the server accepts the request,
								// so a failed request leaves the get-code view usable.
								Timer();
							} else {
								showToast(result.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
							dismissLoadingDialog();
							LogControl.e("ls", "GetVersionInfo: 出错了...");
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void Timer() {
		// The countdown runs 60000 ms in 1000 ms ticks; onTick shows whole seconds by integer
		// division, for example 42700 ms remaining shows 42.
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				bt_text.setText(millisUntilFinished / 1000 + "秒");
				// Setting it unclickable on every tick keeps the get-code view disabled for the
				// whole countdown, and onFinish turns it back on.
				bt_text.setClickable(false);
			}

			@Override
			public void onFinish() {
				bt_text.setClickable(true);
				bt_text.setText("获取验证码");
			}
		};
		timer.start();
	}

	private void Login() throws JSONException {
		String phone = et_phone.getText().toString().trim();

		String code = et_code.getText().toString().trim();

		// Login checks only that phone and code are non-empty; the 11-character rule is applied
		// only in getCode.
		if (StringUtils.isEmpty(phone)) {
			showToast("手机号不能为空！");
		} else if (StringUtils.isEmpty(code)) {
			showToast("验证码不能为空！");
		} else {
			int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("phoneNo", phone);
			jsonobj.put("validCode", code);
			jsonobj.put("clientInfo", "android");

			JSONObject object3 = new JSONObject();
			object3.put("module", "user");
			object3.put("version", versionCode);
			object3.put("os", "Android");
			object3.put("method", "login");
			object3.put("parms", jsonobj);

			HashMap<String, String> header = new HashMap<String, String>();
			header.put("sign", SignMd5.GetSignMd5Code(object3.toString()));

			HttpUtil.post("post", mContext, header, object3,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String str = new String(responseBody);
							LogControl.i("ls", "Login" + str);
							Result result = JsonUtil.getMsgResult(str);
							if (result.isSuccess()) {
								// The user name taken from the parsed result becomes the account
								// that UserCenterActivity shows.
								USER_LOGIN logindata = JsonUtil.getUserLogin(result.getResult());
								ApplicationMobile.getInstance().setUserAccounts(logindata.getUserName());
								ApplicationMobile.getInstance().setLogin(true);
								// Closing returns to the previous screen; when that is
								// UserCenterActivity, its onResume reruns initView and picks up
								// the new login state.
								finish();

							} else {
								showToast(result.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
							dismissLoadingDialog();
							LogControl.e("ls", "Login: 出错了...");
						}
					});
		}

	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}
}
