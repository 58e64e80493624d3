/*
 * Shows a list of activity banners fetched from the server and opens a detail screen for the
 * tapped one. onCreate wires the views, creates an empty arrlist and its adapter, then calls
 * initData once. initData posts a signed JSON request for the "activity" module's "getList"
 * method. On success the callback replaces arrlist's contents and refreshes the adapter, which
 * reads arrlist directly. The item-click handler also indexes arrlist, so all three share that one
 * list.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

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
import com.cn.rallevel.mothercommerce.model.ACTIVITY_WEB;
import com.cn.rallevel.mothercommerce.model.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*活动列表页面*/
public class WebActivity extends ActivityBase {

	/**
	 * Filled in place with clear/addAll, so the adapter, the click handler and the response
	 * callback keep pointing at the same list object.
	 */
	private ArrayList<ACTIVITY_WEB> arrlist;
	private ListView listview;
	private ListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_web);
		initView();
		arrlist = new ArrayList<ACTIVITY_WEB>();
		mAdapter = new ListAdapter();
		// initView must run before this line, because it is where listview is assigned.
		listview.setAdapter(mAdapter);
		// JSONException can only come from the put calls while building the request; it is
		// printed, and the screen stays with an empty list.
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.header_title_text)).setText("活动页面");

		findViewById(R.id.ll_header_left_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		listview = (ListView) findViewById(R.id.home_activity);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(WebActivity.this, WebActivityInfo.class);
				Bundle bundle = new Bundle();
				// The row position is used straight as an index into arrlist, and the item is
				// passed as a Serializable under the key "WebActivity", which any receiver must
				// read with that same key.
				bundle.putSerializable("WebActivity",arrlist.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * No click or message handling on this screen; handleMessage returns false.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}

	private class ListAdapter extends BaseAdapter {

		public ListAdapter() {

		}

		@Override
		public int getCount() {

			// Creates the list lazily if it is null, so the adapter reports 0 rows instead of
			// throwing.
			if (arrlist == null) {
				arrlist = new ArrayList<ACTIVITY_WEB>();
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
			// Inflates a row and caches its ImageView in the tag only when there is no recycled
			// view; recycled rows reuse the cached holder.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.home_activity_web_item, null);
				holder = new ViewHolder();
				holder.img_head = (ImageView) convertView
						.findViewById(R.id.activity_web_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ACTIVITY_WEB item = arrlist.get(position);
			// The image is set on every bind, so a recycled row shows the current item's picture
			// and not the picture of the row it came from.
			GetImg.loadImgView(holder.img_head,item.getImg(),item.getActivityId());
			
			return convertView;
		}

		private class ViewHolder {
			ImageView img_head;
		}
	}

	private void initData() throws JSONException {
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		showLoadingDialog("请等待...");
		// getList is sent with an empty "parms" object.
		JSONObject data = new JSONObject();
		JSONObject object = new JSONObject();
		object.put("module", "activity");
		object.put("version", versionCode);
		object.put("os", "Android");
		object.put("method", "getList");
		object.put("parms",data);
		HashMap<String, String> header = new HashMap<String, String>();
		// The sign is computed over object.toString() after every field is in place, so any field
		// added after this line would not be covered by it.
		header.put("sign", SignMd5.GetSignMd5Code(object.toString()));
		HttpUtil.post("post", mContext, header, object, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The loading dialog is dismissed on both the success and the failure path.
				dismissLoadingDialog();
				String result = new String(responseBody);
				LogControl.i("ls","getList"+result);
				Result model = JsonUtil.getMsgResult(result);
				// On success the list is replaced; otherwise the server's message is shown as a
				// toast and the current rows stay.
				if (model.isSuccess()) {
					arrlist.clear();
					arrlist.addAll(JsonUtil.getActivityWeb(model.getResult()));
					mAdapter.notifyDataSetChanged();
				}else
				{
					showToast(model.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A network failure is only logged; the user sees no message and the list keeps
				// its previous contents.
				dismissLoadingDialog();
				LogControl.e("ls", "getList: 出错了...");
			}
		});
	}
}
