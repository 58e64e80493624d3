/*
 * Home screen with a rotating ad banner, a grid of region service categories and four shortcut
 * tiles. onCreate requests the ad list once, and initScrollLayout rebuilds the banner from it.
 * onResume requests categories for the area name stored in ApplicationMobile each time the screen
 * returns, so an area picked in SelectAreaActivity takes effect on return. Both requests use the
 * same envelope (module, version, os, method, parms) with an MD5 sign header, and their callbacks
 * refill imgdata or listdata before refreshing the views.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.GetImg;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.common.view.HomeGridAdapter;
import com.cn.rallevel.mothercommerce.common.view.ScrollLayout;
import com.cn.rallevel.mothercommerce.model.AREA_DATA;
import com.cn.rallevel.mothercommerce.model.HOME_IMG;
import com.cn.rallevel.mothercommerce.model.Result;
import com.cn.rallevel.mothercommerce.mudule.user.UserLoginActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends ActivityBase {
	private GridView gridview;// 页面gird
	private ArrayList<AREA_DATA> listdata; //区域分类数据
	private HomeGridAdapter gridAdapter; //区域分类adapter
	private LinearLayout gong_yi;
	private LinearLayout service_station;
	private LinearLayout jia_you;
	private LinearLayout huo_dong;
	
	private View focusesView;
	private ScrollLayout mScrollLayout;						//广告轮播引用
	private ImageView[] focuses;                                //广告轮播图片存储
	private LinearLayout pageFocusContainer;                    //广告轮播容器
	/**
	 * Number of ads in imgdata, set by initScrollLayout; mRunnable and doFinish read it, so it
	 * must match the length of focuses.
	 */
	private int allPage;                                        //广告轮播数量   
	private int defaultPage = 0;                                //广告轮播默认显示的广告图片   
    /**
     * true moves the banner forward and false moves it backward; mRunnable flips it at either end.
     */
    private boolean direction = false;
	private Runnable mRunnable;									//广告轮播定时任务   
	private Handler handler;                                    //广告轮播定时管理器   
	private ArrayList<HOME_IMG> imgdata; //广告轮播数据
	/**
	 * Gate for auto-flip in initScrollLayout: flipping is armed only when this is true.
	 */
	boolean loadAd = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		// The lists are created before initView, which hands listdata to the grid adapter.
		// Responses then refill the same list with clear/addAll and call notifyDataSetChanged.
		listdata = new ArrayList<AREA_DATA>();
		imgdata = new ArrayList<HOME_IMG>();
		initView();
		try {
			getDataImg();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		focusesView = findViewById(R.id.act_home_main_ad);
		findViewById(R.id.header_title_img).setVisibility(View.VISIBLE);
		findViewById(R.id.header_title_text).setVisibility(View.GONE);
		findViewById(R.id.ll_header_left_jiantou_img).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_header_left_image).setOnClickListener(this);
		gong_yi = (LinearLayout) findViewById(R.id.gong_yi);
		service_station = (LinearLayout) findViewById(R.id.service_station);
		jia_you = (LinearLayout)findViewById(R.id.jia_you);
		huo_dong = (LinearLayout)findViewById(R.id.huo_dong);
		gong_yi.setOnClickListener(this);
		service_station.setOnClickListener(this);
		jia_you.setOnClickListener(this);
		huo_dong.setOnClickListener(this);
		
		mScrollLayout = (ScrollLayout) findViewById(R.id.act_home_slayout);
		pageFocusContainer = (LinearLayout) findViewById(R.id.act_home_focus);
		mScrollLayout.removeAllViews();
		pageFocusContainer.removeAllViews();
		gridview = (GridView) findViewById(R.id.gridView);  
		gridAdapter = new HomeGridAdapter(mContext,listdata,true);
		gridview.setAdapter(gridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Category orders need a logged-in user; otherwise the login screen opens and the
				// tapped category is not passed on.
				if(ApplicationMobile.getInstance().isLogin()){
					Intent intent = new Intent(HomeActivity.this, ServiceOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("getRegionCategory", listdata.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					startActivity(UserLoginActivity.class);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_left_image:
			startActivity(SelectAreaActivity.class);
			break;
		case R.id.gong_yi:
		    Intent intent = new Intent(this,WebviewActivity.class);
			Bundle bundle=new Bundle();
            bundle.putString("web", "gongyi");
            intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.service_station:
			startActivity(StationMapActivity.class);
			break;
		case R.id.jia_you:
		    Intent intent2 = new Intent(this,WebviewActivity.class);
			Bundle bundle2=new Bundle();
            bundle2.putString("web", "jiayou");
            intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.huo_dong:
		    startActivity(WebActivity.class);
			break;		
		}
	}

	/**
	 * Returns false for every message; this screen handles none.
	 */
	@Override
	protected boolean handleMessage(Message msg) {
		
		return false;
	}
	
	
	/**
	 * Posts ads/getList with platform 2. The sign header is the MD5 code of the envelope's JSON
	 * text, so every field must be put before signing. On success the ad list is replaced and the
	 * banner rebuilt. On failure or an unsuccessful result, the banner stays as initView left it,
	 * with no pages.
	 */
	private void getDataImg() throws JSONException{
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
        showLoadingDialog("请等待...");
        
		JSONObject objectphone = new JSONObject();
		objectphone.put("platform", 2);
		JSONObject object1 = new JSONObject();
		object1.put("module", "ads");
		object1.put("version", versionCode);
		object1.put("os", "Android");
		object1.put("method", "getList");
		object1.put("parms", objectphone);
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("sign", SignMd5.GetSignMd5Code(object1.toString()));
		HttpUtil.post("post", mContext, header, object1, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				String str = new String(responseBody);
				LogControl.i("ls", "getList" + str);
				Result result = JsonUtil.getMsgResult(str);
				if(result.isSuccess()){
					imgdata.clear();
					imgdata.addAll(JsonUtil.getHomeImg(result.getResult()));
					initScrollLayout();
				}			
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dismissLoadingDialog();
				LogControl.e("ls", "getList: 出错了...");
			}
		});
	}
	
	
	/**
	 * Requests app/getRegionCategory (platform 4) for the area name currently stored in
	 * ApplicationMobile. A successful reply replaces listdata and refreshes the grid, an
	 * unsuccessful one shows the server message as a toast, and a transport failure is only
	 * logged.
	 */
	private void VerificationCity() throws JSONException{
		int versionCode = ApplicationMobile.getInstance().getAppInfo().versionCode;
        showLoadingDialog("请等待...");
        
		JSONObject objectphone = new JSONObject();
		objectphone.put("platform", 4);
		objectphone.put("city", ApplicationMobile.getInstance().getSettingAreaName());
		JSONObject object2 = new JSONObject();
		object2.put("module", "app");
		object2.put("version", versionCode);
		object2.put("os", "Android");
		object2.put("method", "getRegionCategory");
		object2.put("parms", objectphone);
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("sign", SignMd5.GetSignMd5Code(object2.toString()));
		HttpUtil.post("post", mContext, header, object2,
			new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				String str = new String(responseBody);
				LogControl.i("ls", "getRegionCategory" + str);
				Result result = JsonUtil.getMsgResult(str);
				if(result.isSuccess()){
					listdata.clear();
					listdata.addAll(JsonUtil.getAreaData(result.getResult()));
					gridAdapter.notifyDataSetChanged();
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
	
	/**
	 * Rebuilds the banner from imgdata: one full-size ImageView per ad, showing home_guanggao
	 * until GetImg loads the ad picture, plus one indicator dot per ad when there are two or more.
	 * With no ads it shows a single centred text view and returns before any listener or timer is
	 * set.
	 */
	private void initScrollLayout() {
		// mRunnable is recreated on every rebuild, before the flip calls at the end use it.
		initFlippingTimer();
		mScrollLayout = (ScrollLayout) findViewById(R.id.act_home_slayout);
		pageFocusContainer = (LinearLayout) findViewById(R.id.act_home_focus);
		mScrollLayout.removeAllViews();
		pageFocusContainer.removeAllViews();

		allPage = imgdata.size();
		LogControl.i("ls", "allPage = " + allPage);
		if (allPage == 0) {
			RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			TextView img = new TextView(mContext);
			img.setLayoutParams(img_params);
			img.setGravity(Gravity.CENTER);
			img.setText("暂无广告...");
			img.setTextSize(18);
			mScrollLayout.addView(img);
			return;
		}

		mScrollLayout.setAllPage(allPage);

		// focuses has one slot per ad but is filled only when allPage > 1, so every later read of
		// it sits behind the same check.
		focuses = new ImageView[allPage];
		for (int i = 0; i < allPage; i++) {
			RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			ImageView img = new ImageView(mContext);
			img.setLayoutParams(img_params);
			img.setImageResource(R.drawable.home_guanggao);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mScrollLayout.addView(img);
			GetImg.loadImgView(img,imgdata.get(i).getAdUrl(),imgdata.get(i).getAdId());

			if (allPage > 1) {
				ImageView focuseIV = new ImageView(mContext);
				focuseIV.setImageResource(R.drawable.act_welcome_normal);
				focuseIV.setPadding(8, 0, 8, 0);
				pageFocusContainer.addView(focuseIV);
				focuses[i] = focuseIV;
			}
		}

		mScrollLayout.setIScrollLayout(new ScrollLayout.IScrollLayout() {

					@Override
					public void doFinish(int cur_screen) {
						// Marks the dot at cur_screen as focused and all others as normal. For
						// example, with three ads and cur_screen 1, dot 1 is focused and dots 0
						// and 2 become normal.
						if (allPage > 1) {
							for (int i = 0; i < allPage; i++) {
								if (i == cur_screen) {
									focuses[i]
											.setImageResource(R.drawable.act_welcome_focuse);
								} else {
									focuses[i]
											.setImageResource(R.drawable.act_welcome_normal);
								}
							}
						}
					}

					@Override
					public void doClick(int cur_screen) {
						// Page i shows ad i, so cur_screen indexes imgdata directly. Auto-flip is
						// stopped before HomeImgWeb opens with the ad under "imgItem".
						if(imgdata.size()!=0){
							HOME_IMG sysAd = imgdata.get(cur_screen);
							stopFlipping();
							Intent i = new Intent(HomeActivity.this,HomeImgWeb.class);
							Bundle bundle=new Bundle();
				            bundle.putSerializable("imgItem", sysAd);
				            i.putExtras(bundle);
				            HomeActivity.this.startActivity(i);
						}         
					}
				});

		if (allPage > 1) {
			// defaultPage is 0, so the first dot is highlighted to match the first page shown.
			focuses[defaultPage].setImageResource(R.drawable.act_welcome_focuse);
		}
		mScrollLayout.setDefaultWindow(defaultPage);

		// Requires two or more ads and loadAd. stopFlipping runs first: it removes any pending
		// post of the current mRunnable and creates handler if it is missing, so startFlipping
		// then finds a handler and posts.
		if (allPage > 1 && loadAd) {
			stopFlipping();
			startFlipping();
		}
	}
	
	  /**
	   * Builds the task that moves the banner one page per tick and reposts itself every 4000 ms.
	   * The direction bounces at the ends: with three pages, starting at page 0 gives 1, 2, 1, 0,
	   * 1 and so on, because page 0 sets direction forward and the last page sets it backward.
	   */
	  private void initFlippingTimer() {  
	        mRunnable=new Runnable(){  
	            @Override  
	            public void run() {  
	                // With fewer than two pages the task neither moves nor reposts, so the loop
	                // ends there.
	                if(allPage>=2){                        
	                    int cur_screen=mScrollLayout.getCurScreen();  
	                    // 到达首尾时反转轮播方向
	                    if(cur_screen==0){  
	                        direction = true;  
	                    }  
	                    if(cur_screen==(allPage-1)){  
	                        direction = false;  
	                    }  
	                    if(direction){  
	                        mScrollLayout.snapToScreen(cur_screen+1);  
	                    }else{  
	                        mScrollLayout.snapToScreen(cur_screen-1);  
	                    }   
	                    handler.postDelayed(this, 4000);  
	                }  
	            }  
	        };  
	    }  
	  
	  /**
	   * When handler exists, this posts the first tick after 4000 ms. When handler is still null,
	   * it only creates the handler and posts nothing.
	   */
	  private void startFlipping() {        
	        if (handler != null){ 
	            handler.postDelayed(mRunnable, 4000);  
	        }  else{
	            handler = new Handler();  
	        }  
	    }  
	  
	  /**
	   * Removes pending ticks of the current mRunnable, or creates handler if there is none yet.
	   */
	  private void stopFlipping() {        
	        if (handler != null){  
	            handler.removeCallbacks(mRunnable);   
	        }else{  
	            handler = new Handler();  
	        }  
	    }	  
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			VerificationCity();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.ll_header_left_image)).setText(ApplicationMobile.getInstance().getSettingAreaName());
	}

}
