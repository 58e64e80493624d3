/*
 * Opens one of two fixed external web pages in a WebView, picked by the "web" string extra. The
 * value "gongyi" selects the first URL and title; any other value selects the second. onCreate
 * sets url before inflateView, which configures the WebView and loads that url.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.R;

/*外部web页面*/
@SuppressWarnings("deprecation")
public class WebviewActivity extends ActivityBase {
	private WebView webview;
	private String url;
	private String webdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// The caller must supply extras holding a "web" string, since equals is called on the
		// value directly.
		webdata=getIntent().getExtras().getString("web");
		if (webdata.equals("gongyi")) {
			url="http://weibo.com/cwdf";
			((TextView) findViewById(R.id.header_title_text)).setText("公益宣传");
		}else{
			url="http://weixin.shop.example";
			((TextView) findViewById(R.id.header_title_text)).setText("示例商城");
		}
		// Must run after url is set, because inflateView loads it.
		inflateView();
	}

	private void inflateView() {
		findViewById(R.id.ll_header_left_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		webview=(WebView)findViewById(R.id.webview);
		if (webview != null) {

			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webview.setHorizontalScrollBarEnabled(false);
			webview.setVerticalScrollBarEnabled(false);
			// JavaScript is enabled for the loaded pages.
			webview.getSettings().setJavaScriptEnabled(true);
			// Links tapped inside a page are loaded in this same WebView, not passed to an
			// external browser.
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			// This is the field url; the url inside shouldOverrideUrlLoading is the callback's
			// parameter, which shadows it.
			webview.loadUrl(url);

		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}
}
