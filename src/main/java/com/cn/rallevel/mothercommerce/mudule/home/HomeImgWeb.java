package com.cn.rallevel.mothercommerce.mudule.home;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.model.HOME_IMG;

/*广告页面: shows the page of the ad passed as "imgItem"*/
public class HomeImgWeb extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		HOME_IMG item = (HOME_IMG) getIntent().getExtras().get("imgItem");
		showPage(this, "广告详情", item.getAdLink());
	}

	/**
	 * Sets the title, lets the header close the screen and loads the url in the webview, following
	 * links inside it.
	 */
	static void showPage(final ActivityBase activity, String title, String url) {
		((TextView) activity.findViewById(R.id.header_title_text)).setText(title);
		activity.findViewById(R.id.ll_header_left_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		WebView webview = (WebView) activity.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}
}
