/*
 * Lets the user fill in and submit an order for the service category passed in through the
 * launching Intent. onCreate reads the category, initView binds the views and click handling, and
 * setData pre-fills prices, phone and address from the category and the application singleton.
 * onClick routes taps: the price text shows the service-content panel, tapping that panel hides it
 * again, the time row opens a choice dialog, and the release button calls ReleaseService.
 * ReleaseService builds a signed JSON request from the form, posts it, and closes the screen when
 * the server reports success.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.AREA_DATA;
import com.cn.rallevel.mothercommerce.model.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrderActivity extends ActivityBase {
	
	private TextView tv_service_price;
	
	private TextView tv_extra_price;
	private EditText et_userphone;
	/**
	 * Its text is sent as requireTime; only showTimeDialog changes it, so if the user never picks
	 * a time, whatever text the layout gives it is sent.
	 */
	private TextView order_time;
	private LinearLayout content;
	private TextView order_username, order_userphone, order_add;
	private EditText et_username,et_add,et_order_special;

	private Button order_release;
	/**
	 * Category from the "getRegionCategory" extra; it supplies the fee texts shown here and the
	 * cateId and openId sent with the order.
	 */
	private AREA_DATA category;
	private RelativeLayout rl_timeLayout;
	
	private TextView content_contet;
	private TextView content_fee;
	private TextView content_extraFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_service_order);
		// getExtras() must not be null. The extra itself may be missing, which leaves category
		// null, and setData then leaves the fields unfilled and ReleaseService sends nothing.
		category = (AREA_DATA) getIntent().getExtras().get("getRegionCategory");
		
		initView();
	}

	private void initView() {
		TextView title = ((TextView) findViewById(R.id.header_title_text));
		title.setText("下单详情");
		findViewById(R.id.ll_header_left_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		tv_service_price = (TextView) findViewById(R.id.order_service_price);// 服务价格
		tv_extra_price = (TextView) findViewById(R.id.order_price);// 建议打赏
		
		order_time = (TextView) findViewById(R.id.order_time);// 服务时间
		et_add = (EditText) findViewById(R.id.order_add);// 地址
		et_username = (EditText) findViewById(R.id.order_username);// 用户名
		et_userphone = (EditText) findViewById(R.id.order_userphone);// 用户电话
		et_order_special = (EditText) findViewById(R.id.order_special_text);//特殊情况描述
		
		rl_timeLayout  = (RelativeLayout) findViewById(R.id.order_time_box);
		order_release = (Button) findViewById(R.id.order_release);
		// Service-content panel; tapping the price text makes it visible and tapping the panel
		// itself hides it.
		content = (LinearLayout) findViewById(R.id.service_content_gone);//查看服务内容框
		content_contet = (TextView) findViewById(R.id.service_content_contet);//查看服务内容框
		content_fee = (TextView) findViewById(R.id.service_content_fee);//查看服务内容框
		content_extraFee = (TextView) findViewById(R.id.service_content_extraFee);//查看服务内容框
		
		// The activity is the listener for these four views, and onClick tells them apart by view
		// id.
		order_release.setOnClickListener(this);
		rl_timeLayout.setOnClickListener(this);
		tv_service_price.setOnClickListener(this);
		content.setOnClickListener(this);
		setData();
	}

	private void setData() {
		if (category!=null) {
			tv_service_price.setText("服务价格"+category.getFee());
			
			tv_extra_price.setText(category.getExtraFee());
			// The account is pre-filled here, but the same account is also sent as regPhone
			// whatever the user types, while the edited field goes out as contactNumber.
			et_userphone.setText(ApplicationMobile.getInstance().getUserAccounts());
			// The stored address gets "附近" (nearby) appended, so the user starts from an
			// approximate address.
			et_add.setText(ApplicationMobile.getInstance().getAddress()+"附近");
			
			content_contet.setText(category.getContent());
			// The fee is followed by "+" so that, next to the extra fee, the panel reads as fee
			// plus extra.
			content_fee.setText(category.getFee()+"+");
			content_extraFee.setText(category.getExtraFee());
			
		}
		

	}

	@Override
	public void onClick(View v) {
		// Views with ids not listed here fall through with no effect.
		switch (v.getId()) {
		case R.id.order_service_price:
			content.setVisibility(View.VISIBLE);
			break;

		case R.id.order_time_box:
			showTimeDialog();
			break;
		case R.id.order_release:
			// A JSONException while building the request is only printed, and nothing is posted
			// for that tap.
			try {
				ReleaseService();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.service_content_gone:
			content.setVisibility(View.GONE);
			break;
		}
	}

	private void showTimeDialog(){
		// The chosen label plus "以内" (within) becomes the time text, e.g. which = 2 gives "1小时以内".
		final String[] items = new String[] { "20分钟","30分钟","1小时", "2小时", "5小时","1天"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择时间");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				order_time.setText(items[which]+"以内");
			}
		});
		// This button is labelled 取消 (cancel) and only dismisses, leaving the time text as it was.
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss(); // 关闭dialog
					}
				});
		builder.create().show();
	}

	@Override
	protected boolean handleMessage(Message msg) {
		// Returns false for every message.
		return false;
	}
	
	/**
	 * 下单
	 * @throws JSONException 
	 */
	private void ReleaseService() throws JSONException {
		// Guards the category reads below; without a category no request is built and no loading
		// dialog is shown.
		if (category == null) {
			showToast("请选择服务");
			return;
		}
		// Fields are only trimmed, not checked, so empty strings are sent as they are.
		String username = et_username.getText().toString().trim();

		String add = et_add.getText().toString().trim();
		String time = order_time.getText().toString().trim();
		String userphone = et_userphone.getText().toString().trim();
		
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		// Shown before the request; both the success and the failure callback dismiss it.
		showLoadingDialog("请等待...");
		
		// Order parameters; they travel nested under "parms" in the envelope built below.
		JSONObject objectphone = new JSONObject();  
		objectphone.put("cateId", category.getCatId());
		objectphone.put("openId", category.getOpenId());
		objectphone.put("regPhone", ApplicationMobile.getInstance().getUserAccounts());
		objectphone.put("address", add);  
		objectphone.put("taskRequire", et_order_special.getText().toString().trim()); 
		objectphone.put("city", ApplicationMobile.getInstance().getSettingAreaName());  
		objectphone.put("contactNumber", userphone);
		objectphone.put("name", username);
		objectphone.put("requireTime", time);
		
		JSONObject request = new JSONObject();  
		request.put("module", "task");  
		request.put("version", versionCode);  
		request.put("os", "Android");  
		request.put("method", "publish");  
		request.put("parms", objectphone);  

		HashMap<String,String> header = new HashMap<String,String>();
		// The signature is taken from the serialized envelope after every field is set, so a put
		// added after this line would not be covered by it.
		header.put("sign", SignMd5.GetSignMd5Code(request.toString()));
		
		HttpUtil.post("post", mContext, header, request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				// Response bytes are decoded with the platform default charset.
				String urlResult = new String(responseBody);
				LogControl.i("ls", "publish"+urlResult);
				Result result = JsonUtil.getMsgResult(urlResult);
				// On success the screen closes after a toast; otherwise the server's message is
				// shown and the form stays filled in.
				if (result.isSuccess()) {
					showToast("发布成功");
					finish();
				} else {
					showToast(result.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoadingDialog();
				LogControl.e("ls", "publish: 出错了...");
			}
		});
	}
}
