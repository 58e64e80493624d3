/*
 * Collects a feedback text from the user and submits it to the server as a signed JSON request.
 * initView sets the header back button to close the screen and the submit button to call FeedBack.
 * FeedBack checks the trimmed text and wraps it, with the stored account, in a "parms" object
 * inside an envelope of module, version, os and method. It then signs the envelope's string form
 * into a "sign" header and posts it. The response handler dismisses the loading dialog; on a
 * successful Result it thanks the user and closes the activity, otherwise it shows the server's
 * message.
 */
package com.cn.rallevel.mothercommerce.mudule.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends ActivityBase {

	private Button btButton;
	private EditText eText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		initView();
	}

	/**
	 * Must run after setContentView, because findViewById resolves these ids against the inflated
	 * feed_back layout.
	 */
	private void initView() {
		((TextView) findViewById(R.id.header_title_text)).setText("意见反馈");
		findViewById(R.id.ll_header_left_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		eText = (EditText) findViewById(R.id.edit_feedback);
		btButton = (Button) findViewById(R.id.button_feedback);
		btButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A JSONException while building the payload is only printed, so the screen stays
				// as it was and the user sees no message.
				try {
					FeedBack();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Left empty because both clickable views get their own anonymous listeners in initView.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * 提交意见反馈
	 * 
	 * @throws JSONException
	 *             void
	 */
	private void FeedBack() throws JSONException {
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		String content = eText.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces takes the else branch and gets
		// the empty-content toast.
		if (!content.equals("")) {
			showLoadingDialog("请等待...");
			
			JSONObject objectphone = new JSONObject();
			objectphone.put("phoneNo", ApplicationMobile.getInstance().getUserAccounts());
			objectphone.put("content",content);
			
			
			JSONObject object2 = new JSONObject();
			object2.put("module", "app");
			object2.put("version", versionCode);
			object2.put("os", "Android");
			object2.put("method", "feedback");
			object2.put("parms", objectphone);

			HashMap<String, String> header = new HashMap<String, String>();
			// The signature covers object2.toString() at this point, so every put into object2 has
			// to happen before this line or it will not be covered by the sign header.
			header.put("sign", SignMd5.GetSignMd5Code(object2.toString()));

			HttpUtil.post("post", mContext, header, object2,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// The dialog is dismissed before the result is checked, so it closes
							// on both outcomes.
							dismissLoadingDialog();
							String str = new String(responseBody);
							LogControl.i("ls", "feedback" + str);
							Result result = JsonUtil.getMsgResult(str);

							if (result.isSuccess()) {
								showToast("感谢您的建议.");
								// The activity closes only on success, so a rejected submission
								// keeps the typed text for another try.
								finish();
							} else {
								showToast(result.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
							dismissLoadingDialog();
							LogControl.e("ls", "feedback: 出错了...");
						}
					});

		}else{
			showToast("反馈内容不能为空.");
		}

	}

}
