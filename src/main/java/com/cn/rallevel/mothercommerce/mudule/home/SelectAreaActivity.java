/*
 * Lets the user pick the service area. It fetches the open regions (app/getOpenRegion, platform 4)
 * into listdata, shows them in a ListView through the inner ListAdapter, and on a tap stores the
 * chosen region name in ApplicationMobile and finishes. The current area name is shown above the
 * list, and HomeActivity reads the stored name in onResume to reload its categories.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.ADDRESS_LIST;
import com.cn.rallevel.mothercommerce.model.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaActivity extends ActivityBase {
	private ListView listView;//列表视图
	private ArrayList<ADDRESS_LIST> listdata; //列表数据
	private TextView addName;
	private ListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_setcity);
		// initView runs before listdata exists. This works because the item click listener reads
		// listdata only when a row is tapped, after the list is created below.
		initView();
		listdata = new ArrayList<ADDRESS_LIST>();
		mAdapter = new ListAdapter();
		listView.setAdapter(mAdapter);
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initView(){
		((TextView) findViewById(R.id.header_title_text)).setText("服务城市");
		findViewById(R.id.ll_header_left_image).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		addName = (TextView) findViewById(R.id.act_more_area_setting);
		addName.setText(ApplicationMobile.getInstance().getSettingAreaName());
		listView = (ListView) findViewById(R.id.home_area_city_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the region name is stored; the other fields of the ADDRESS_LIST entry are
				// not kept.
				ApplicationMobile.getInstance().setSettingAreaName(listdata.get(position).getRegionName());
				finish();
			}
		});
	}
	
	/**
	 * Uses the same signed envelope as HomeActivity's requests. A successful reply replaces
	 * listdata in place and refreshes the adapter, an unsuccessful one shows the server message,
	 * and a transport failure dismisses the dialog and logs.
	 */
	private void initData() throws JSONException{
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
        showLoadingDialog("请等待...");
        
		JSONObject objectphone = new JSONObject();
		objectphone.put("platform", 4);
		JSONObject object1 = new JSONObject();
		object1.put("module", "app");
		object1.put("version", versionCode);
		object1.put("os", "Android");
		object1.put("method", "getOpenRegion");
		object1.put("parms", objectphone);
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("sign", SignMd5.GetSignMd5Code(object1.toString()));
		HttpUtil.post("post", mContext, header, object1, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				String str = new String(responseBody);
				LogControl.i("ls", "getOpenRegion" + str);
				Result result = JsonUtil.getMsgResult(str);
				if(result.isSuccess()){
					listdata.clear();
					listdata.addAll(JsonUtil.getAreaList(result.getResult()));
					mAdapter.notifyDataSetChanged();
				}else{
					showToast(result.getMessage());
				}			
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dismissLoadingDialog();
				LogControl.e("ls", "getRegionCategory: 出错了...");
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected boolean handleMessage(Message msg) {
		
		return false;
	}
	
	/**
	 * Reads the activity's listdata directly, so refilling that list and calling
	 * notifyDataSetChanged is enough to update the rows.
	 */
	private class ListAdapter extends BaseAdapter {
		private class ViewHolder {
			TextView tv_name;
		}

		public ListAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Creates an empty list if listdata is still null, so the count is 0 rather than a
			// NullPointerException.
			if (listdata == null) {
				listdata = new ArrayList<ADDRESS_LIST>();
			}
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return listdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id; rows have no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered. The ViewHolder stored as the
			// tag avoids a findViewById call each time a row is reused.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.home_setcity_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.setcity_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ADDRESS_LIST item = listdata.get(position);
			holder.tv_name.setText(item.getRegionName());

			return convertView;
		}

	}
	
}
