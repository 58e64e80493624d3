/*
 * Lists the current user's orders and opens the order detail screen for a tapped row. onCreate
 * only builds the views and the adapter and shows a toast if the user is not logged in. Each
 * onResume calls initData, which posts a signed "task"/"getOrderList" request carrying the user's
 * phone number and a status of 0. On success the callback replaces arrlist and refreshes the
 * adapter. The adapter renders each row's name, address, icon, status label and publish time.
 */
package com.cn.rallevel.mothercommerce.mudule.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.GetImg;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.RECEIVE_LIST;
import com.cn.rallevel.mothercommerce.model.Result;
import com.cn.rallevel.mothercommerce.mudule.home.ServiceOrderInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderActivity extends ActivityBase{
	private ListView listview;
	/**
	 * Shared by the adapter, the click handler and the response callback; it is refilled in place,
	 * never reassigned after onCreate.
	 */
	private ArrayList<RECEIVE_LIST> arrlist;
	private ListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neworder_activity);
		initView();
		arrlist = new ArrayList<RECEIVE_LIST>();
		mAdapter = new ListAdapter();
		listview.setAdapter(mAdapter);
		// The login check only shows a toast; onResume still sends the request afterwards.
		if (!ApplicationMobile.getInstance().isLogin()) {
			showToast("请先登录.");
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.header_title_text)).setText("订单");
		// The header's left button is hidden, so this screen has no back control of its own.
		findViewById(R.id.ll_header_left_image).setVisibility(View.GONE);
		listview= (ListView)findViewById(R.id.neworder_list);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewOrderActivity.this, ServiceOrderInfo.class);
				Bundle bundle = new Bundle();
				// The item goes to ServiceOrderInfo under the key "NewOrderActivity", using the
				// row position as the list index.
				bundle.putSerializable("NewOrderActivity",arrlist.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void initData() throws JSONException {
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		showLoadingDialog("请等待...");
		JSONObject data = new JSONObject();
		// The phone number comes from the application's current user accounts, and status is
		// always sent as 0.
		data.put("phoneNo", ApplicationMobile.getInstance().getUserAccounts());
		data.put("status",0);
		JSONObject object = new JSONObject();
		object.put("module", "task");
		object.put("version", versionCode);
		object.put("os", "Android");
		object.put("method", "getOrderList");
		object.put("parms",data);
		HashMap<String, String> header = new HashMap<String, String>();
		// The sign covers the full serialized request, including the nested parms, so it must be
		// computed after every put.
		header.put("sign", SignMd5.GetSignMd5Code(object.toString()));
		HttpUtil.post("post", mContext, header, object, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				String result = new String(responseBody);
				LogControl.i("ls","getOrderList"+result);
				Result model = JsonUtil.getMsgResult(result);
				// A response that is not a success is ignored silently: no toast is shown and the
				// list keeps its previous rows.
				if (model.isSuccess()) {
					arrlist.clear();
					arrlist.addAll(JsonUtil.getTaskList(model.getResult()));
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				dismissLoadingDialog();
				LogControl.e("ls", "getOrderList: 出错了...");
			}
		});
	}

	private class ListAdapter extends BaseAdapter {

		public ListAdapter() {

		}

		@Override
		public int getCount() {

			// Lazily creates the list so that getCount returns 0 rather than throwing if arrlist
			// is null.
			if (arrlist == null) {
				arrlist = new ArrayList<RECEIVE_LIST>();
			}
			return arrlist.size();
		}

		@Override
		public Object getItem(int position) {

			return arrlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// All five child views are looked up once per inflated row and cached in the tag for
			// recycled rows.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.service_order_list_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tasklist_name);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tasklist_add);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.tasklist_status);
				holder.tv_time=(TextView)convertView.findViewById(R.id.tasklist_time);
				holder.img_head = (ImageView) convertView
						.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RECEIVE_LIST item = arrlist.get(position);
			holder.tv_name.setText(item.getCatName());
			holder.tv_add.setText(item.getAddress());
			GetImg.loadImg4View(holder.img_head,item.getIcon(),item.getTaskId());
			// Maps the status codes 1, 2, 4, 8, 16, 32 and -1 to labels. Any other value leaves
			// the text untouched, so a recycled row keeps the label of the row it last showed. For
			// example, a status of 3 would display whatever was there before.
			if (item.getStatus()==1) {
				holder.tv_status.setText("已发布");
			}else if (item.getStatus()==2) {
				holder.tv_status.setText("已接收");
			}else if(item.getStatus()==4)
			{
				holder.tv_status.setText("服务中");
			}else if(item.getStatus()==8)
			{
				holder.tv_status.setText("已完成");
			}else if(item.getStatus()==16)
			{
				holder.tv_status.setText("客服人员销单");
			}else if(item.getStatus()==32)
			{
				holder.tv_status.setText("客户销单");
			}else if(item.getStatus()==-1)
			{
				holder.tv_status.setText("其他");
			}
			// A new formatter is built for each row, giving 24-hour time with seconds in the
			// device's default time zone.
			@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// SimpleDateFormat.format accepts a Date or a Number of milliseconds; any other type
			// throws IllegalArgumentException.
			String times = format.format(item.getPublishTime());
			holder.tv_time.setText(times);
			return convertView;
		}
		private class ViewHolder {
			ImageView img_head;
			TextView tv_name;
			TextView tv_add;
			TextView tv_status;
			TextView tv_time;
		}
	}

	/**
	 * No click handling on this screen.
	 */
	@Override
	public void onClick(View v) {

	}
	/**
	 * Reloads every time the screen becomes visible, including after returning from the detail
	 * screen, and shows the loading dialog each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Messages are not handled here; handleMessage returns false.
	 */
	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}

}
