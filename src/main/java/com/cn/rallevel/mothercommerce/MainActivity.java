/*
 * Builds the tab host from parallel arrays that the same index i reads: tag, title, icon, selected
 * icon and content activity. The inflated indicator views are kept in mTabItems so onTabChanged
 * can restyle them, and an automatic version check starts on creation. The class extends
 * TabActivity, so it registers itself with ApplicationMobile the way ActivityBase does.
 */
package com.cn.rallevel.mothercommerce;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.common.util.Class_Update;
import com.cn.rallevel.mothercommerce.mudule.home.HomeActivity;
import com.cn.rallevel.mothercommerce.mudule.order.NewOrderActivity;
import com.cn.rallevel.mothercommerce.mudule.user.UserCenterActivity;

/**
 * The three tabs: home, orders and mine. The selected tab shows its hover icon and text colour.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * All five arrays are read at the same index, so a new tab needs an entry at the same position
	 * in each of them.
	 */
	private static final String[] TAGS = { "home", "order", "mine" };
	private static final String[] TITLES = { "首页", "订单", "我的" };
	private static final int[] ICONS = { R.drawable.tab_home, R.drawable.order, R.drawable.tab_my };
	private static final int[] ICONS_SELECTED = { R.drawable.tab_home_hover, R.drawable.order_selected,
			R.drawable.tab_my_hvoer };
	private static final Class<?>[] CONTENTS = { HomeActivity.class, NewOrderActivity.class,
			UserCenterActivity.class };

	/**
	 * Keeps each tab's indicator view so its icon and text colour can be changed later. Its size
	 * comes from TAGS.
	 */
	private final View[] mTabItems = new View[TAGS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This class does not extend ActivityBase, so it adds itself to the application here and
		// removes itself in onDestroy.
		ApplicationMobile.getInstance().addActivity(this);
		TabHost tabHost = getTabHost();
		for (int i = 0; i < TAGS.length; i++) {
			mTabItems[i] = getLayoutInflater().inflate(R.layout.mainactivity_tab_item, null);
			((TextView) mTabItems[i].findViewById(R.id.sys_tab_item_txt)).setText(TITLES[i]);
			tabHost.addTab(tabHost.newTabSpec(TAGS[i]).setIndicator(mTabItems[i])
					.setContent(new Intent(this, CONTENTS[i])));
		}
		tabHost.setOnTabChangedListener(this);
		// Called directly so the first tab is styled as selected at start, without waiting for a
		// tab change.
		onTabChanged(TAGS[0]);

		Class_Update update = new Class_Update(this);
		update.setAutoUpdate(true);
		update.initUpdate(ApplicationMobile.getInstance().getVersion());
	}

	@Override
	protected void onDestroy() {
		ApplicationMobile.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Restyles every tab on each change. The tab whose tag equals tabId gets the hover icon
		// and the pressed colour, and every other tab gets the normal ones. For example, "order"
		// selects index 1.
		for (int i = 0; i < TAGS.length; i++) {
			boolean selected = TAGS[i].equals(tabId);
			((ImageView) mTabItems[i].findViewById(R.id.tab_item_image))
					.setImageResource(selected ? ICONS_SELECTED[i] : ICONS[i]);
			((TextView) mTabItems[i].findViewById(R.id.sys_tab_item_txt)).setTextColor(getResources()
					.getColor(selected ? R.color.tab_item_text_press : R.color.tab_item_text_none));
		}
	}
}
