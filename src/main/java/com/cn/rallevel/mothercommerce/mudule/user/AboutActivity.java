/*
 * A static about screen: it sets the header title and makes the activity itself the listener for
 * the header's back area.
 */
package com.cn.rallevel.mothercommerce.mudule.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.ActivityBase;
import com.cn.rallevel.mothercommerce.R;

/*关于我们*/
public class AboutActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		((TextView) findViewById(R.id.header_title_text)).setText("关于我们");
		findViewById(R.id.ll_header_left_image).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener, so any click that arrives here
		// closes the screen.
		finish();
	}

	@Override
	protected boolean handleMessage(Message msg) {
		return false;
	}
}
