/*
 * Shows service stations on a Baidu map around the user. onCreate initialises the map SDK before
 * inflating the layout, setupView centres the map on the stored coordinates, starts location
 * updates and installs a marker-click handler, and initData asks the server for stations near the
 * stored position. On success the station list is replaced and showMyLocation adds one titled
 * marker per station; tapping a marker shows its title in an info window, and tapping the window
 * hides it. The location listener updates the my-location dot on each fix and pans only on the
 * first fix, and the map view follows the activity's resume, pause and destroy.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.model.Result;
import com.cn.rallevel.mothercommerce.model.SERVICE_ADD;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StationMapActivity extends ActivityBase{

	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in setupView; it reads mMapView and isFirstLoc from this
	 * activity.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Holds the last marker added by showMyLocation; each loop pass overwrites it.
	 */
	Marker mMyLocationMarker;
	/**
	 * Station list; each successful response clears and refills it before markers are drawn.
	 */
	private ArrayList<SERVICE_ADD> arrlist;
	Handler handler = new Handler();
	/**
	 * True until the first fix arrives; after that, fixes no longer move the map, so panning by
	 * the user is not undone.
	 */
	private boolean isFirstLoc = true;
	private InfoWindow mInfoWindow;
	Marker marker = null;
	    private List<Marker> markers; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(this.getApplication());
		setContentView(R.layout.station_map);
		
		arrlist = new ArrayList<SERVICE_ADD>();
		
		setupView();
		// Runs after setupView, so mBaiduMap exists when the response arrives and showMyLocation
		// adds overlays to it.
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initData() throws JSONException {
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
		showLoadingDialog("请等待...");
		
		JSONObject objectphone = new JSONObject();  
		objectphone.put("phoneNo", ApplicationMobile.getInstance().getUserAccounts());
		objectphone.put("lat", ApplicationMobile.getInstance().getLatitude());
		objectphone.put("lon", ApplicationMobile.getInstance().getLongitude());
		// Requests only the first page of at most 100 stations; no later page is fetched.
		objectphone.put("offset", 0);
		objectphone.put("size", 100);
		
		JSONObject request = new JSONObject();  
		request.put("module", "station");  
		request.put("version", versionCode);  
		request.put("os", "Android");  
		request.put("method", "getStaionList");  
		request.put("parms", objectphone);  

		HashMap<String,String> header = new HashMap<String,String>();
		// Signed over the finished envelope, so every put must come before this line.
		header.put("sign", SignMd5.GetSignMd5Code(request.toString()));
		
		HttpUtil.post("post", mContext, header, request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				String urlResult = new String(responseBody);
				LogControl.i("ls", "getStaionList="+urlResult);
				Result result = JsonUtil.getMsgResult(urlResult);
				if (result.isSuccess()) {
					arrlist.clear();
					// The list is replaced first, because showMyLocation reads arrlist when it
					// draws the markers.
					arrlist.addAll(JsonUtil.getServiceAdd(result.getResult()));
					showMyLocation();//加载地图
				} else {
					showToast(result.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoadingDialog();
				LogControl.e("ls", "getStaionList: 出错了...");
			}
		});
	}
	
	private void setupView(){
		TextView title = ((TextView) findViewById(R.id.header_title_text));
		title.setText("服务站点");
		findViewById(R.id.ll_header_left_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		//获取地图控件引用  
		mMapView = (MapView) findViewById(R.id.bmapView);  
		mBaiduMap = mMapView.getMap();  
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化: each fix goes to myListener
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// Started after myListener is registered, so fixes from this client reach it.
		mLocClient.start();
		
		/**
		 * 设置中心点和缩放比例
		 */
		LatLng cenpt = new LatLng(ApplicationMobile.getInstance().getLatitude(),ApplicationMobile.getInstance().getLongitude());//确定地图中心点和地图缩放级别  
		MapStatus mMapStatus = new MapStatus.Builder()  
		.target(cenpt)  
		.zoom(8)  
		.build();  
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory  
		.newMapStatus(mMapStatus);  
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		/**
		 * 监听marker被点击
		 */
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 获取marker覆盖物的地理坐标和设置信息窗口的内容

				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setTextColor(Color.parseColor("#000000"));
				button.setText(marker.getTitle());

				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						// Tapping the info window hides it again.
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng ll = marker.getPosition();//获取marker覆盖物的地理坐标
				
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);// 根据指定的地理坐标创建一个infoWindow信息窗口
				mBaiduMap.showInfoWindow(mInfoWindow);// 显示infoWindow信息窗口
				return true;
			}
		});
	}
	
	
	/**
	 * 地图加载
	 */
	private void showMyLocation() {
		// One marker per station; the title set here is the text the marker-click handler shows.
		for (int i = 0; i < arrlist.size(); i++) {
			//构建Marker图标  
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.service_icon_img);
			LatLng point = new LatLng(arrlist.get(i).getLat(),arrlist.get(i).getLon());//确定Marker经纬度
			LogControl.i("ls", "point"+point);
			//构建MarkerOption，用于在地图上添加Marker  
			OverlayOptions options =  new MarkerOptions()  
			.position(point)  
			.icon(bitmap)  
			.zIndex(10)  
			.draggable(true)  
			.title(arrlist.get(i).getName());
			
			//在地图上添加Marker，并显示  
			mMyLocationMarker = (Marker) mBaiduMap.addOverlay(options);  
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The my-location layer is switched off before the view is destroyed, and nulling mMapView
		// makes the listener ignore fixes that arrive afterwards.
		mBaiduMap.setMyLocationEnabled(false);  
		mMapView.onDestroy();  
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive the activity's lifecycle calls, as the Baidu map SDK requires.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips null fixes and fixes that arrive after onDestroy has cleared mMapView.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix pans the map; later fixes move just the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		/**
		 * Receives POI fixes but takes no action on them.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
