/*
 * Shows the details of one order passed in the Intent and lets the customer cancel it while it is
 * still in the published state. onCreate reads the order, initView binds the views and setView
 * fills them, turning the numeric status into a label and showing the cancel button only for
 * status 1. That button opens a confirm dialog whose positive choice calls cancelService, which
 * posts a signed clientCancelTask request and closes the screen when the server reports success.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.RECEIVE_LIST;
import com.cn.rallevel.mothercommerce.model.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrderInfo extends ActivityBase{

	/**
	 * Order from the "NewOrderActivity" extra; it is read once, so the status shown is the one it
	 * had when the screen opened.
	 */
	private RECEIVE_LIST order;
	private TextView tv_status,tv_servicename,tv_people,tv_time,tv_contact_people,tv_phone,tv_add,tv_special;
	private Button bt_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_order_info);
		// getExtras() and the extra must both be present, because setView reads order without a
		// null check.
		order = (RECEIVE_LIST) getIntent().getExtras().get("NewOrderActivity");
		LogControl.i("ls", "order="+order);
		initView();
	}

	private void initView() {
		TextView title = ((TextView) findViewById(R.id.header_title_text));
		title.setText("服务项目");
		findViewById(R.id.ll_header_left_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		
		tv_status = (TextView) findViewById(R.id.orderinfo_status);
		tv_servicename = (TextView) findViewById(R.id.orderinfo_servicename);
		tv_people = (TextView) findViewById(R.id.orderinfo_people);
		tv_time = (TextView) findViewById(R.id.orderinfo_time);
		tv_contact_people = (TextView) findViewById(R.id.orderinfo_contact_people);
		tv_phone = (TextView) findViewById(R.id.orderinfo_phone);
		tv_add = (TextView) findViewById(R.id.orderinfo_add);
		tv_special = (TextView) findViewById(R.id.orderinfo_special);
		bt_cancel = (Button) findViewById(R.id.orderinfo_cancel);
		
		setView();
	}

	private void setView() {
//		status=1：客户发布    2:工人接单    4:服务中
		if (order.getStatus()==1){
			tv_status.setText("已发布");
		}else if (order.getStatus()==2){
			tv_status.setText("已接收");
		}else if (order.getStatus()==4){
			tv_status.setText("服务中");
		}else if (order.getStatus()==8){
			tv_status.setText("已完成");
		}else if (order.getStatus()==16){
			tv_status.setText("客服人员销单");
		}else if (order.getStatus()==32){
			tv_status.setText("客户销单");
		}else if (order.getStatus()==-1){
			tv_status.setText("其他");
		}
		
		tv_servicename.setText(order.getCatName());
		tv_people.setText(order.getReceiver());
		
		// Formats the publish time in the device's default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(order.getPublishTime());
		
		tv_time.setText(time);
		// The contact name comes from nickName and the phone from publisher.
		tv_contact_people.setText(order.getNickName());
		tv_phone.setText(order.getPublisher());
		tv_add.setText(order.getAddress());
		tv_special.setText(order.getTaskRequire());
		
//		status等于1的时候(已发布)显示取消订单按钮，其他状态不显示
		if (order.getStatus()==1){
			bt_cancel.setVisibility(View.VISIBLE);
			// The listener is attached only in this branch, so in every other state the hidden
			// button has no handler.
			bt_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showDialog();
				}
			});
		}else {
			bt_cancel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	protected boolean handleMessage(Message msg) {

		return false;
	}
	
	private void showDialog(){
		// The positive choice "取消服务" cancels the order; the negative choice "不取消" only closes the
		// dialog.
		new AlertDialog.Builder(ServiceOrderInfo.this)  
		.setTitle("提示")  
		.setMessage("您确定要取消服务？")  
		.setPositiveButton("取消服务", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int which) {
			// A JSONException while building the request is only printed, and no request is sent.
			try {
				cancelService();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}})  
		.setNegativeButton("不取消", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		})  
		.show();
	}
	
	/**
	 * 取消服务
	 * @throws JSONException 
	 */
	private void cancelService() throws JSONException {

		// Uses the same task-module envelope and signing as publishing an order, with method
		// clientCancelTask.
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		showLoadingDialog("请等待...");
		
		JSONObject objectphone = new JSONObject();  
		// Identifies the request by the logged-in account's phone and the task id of the order on
		// screen.
		objectphone.put("phoneNo", ApplicationMobile.getInstance().getUserAccounts());
		objectphone.put("taskId", order.getTaskId());
		
		JSONObject request = new JSONObject();  
		request.put("module", "task");  
		request.put("version", versionCode);  
		request.put("os", "Android");  
		request.put("method", "clientCancelTask");  
		request.put("parms", objectphone);  

		HashMap<String,String> header = new HashMap<String,String>();
		// Signed over the finished envelope, so every put must come before this line.
		header.put("sign", SignMd5.GetSignMd5Code(request.toString()));
		
		HttpUtil.post("post", mContext, header, request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				String urlResult = new String(responseBody);
				LogControl.i("ls", "clientCancelTask"+urlResult);
				Result result = JsonUtil.getMsgResult(urlResult);
				// Success closes the screen without a toast; a refusal shows the server's message
				// and keeps the screen open.
				if (result.isSuccess()) {
					finish();
				} else {
					showToast(result.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A transport failure is only logged; the order view stays unchanged.
				dismissLoadingDialog();
				LogControl.e("ls", "clientCancelTask: 出错了...");
			}
		});
	}
}
