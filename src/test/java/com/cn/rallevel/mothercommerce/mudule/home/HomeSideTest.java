/*
 * Drives the home side of the app: the tab host and its three screens, and the home screen with
 * its city header, category grid and swiping ad banner. It also covers the pages the home entries
 * open, the station map, and how a location fix updates the stored position, city and address.
 * Screens load their lists asynchronously, so each test waits for a list to fill before reading
 * it. It then follows the intent a click started to reach the next screen.
 */
package com.cn.rallevel.mothercommerce.mudule.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.cn.rallevel.mothercommerce.AppTestBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.MainActivity;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.view.ScrollLayout;
import com.cn.rallevel.mothercommerce.model.AREA_DATA;
import com.cn.rallevel.mothercommerce.mudule.order.NewOrderActivity;
import com.cn.rallevel.mothercommerce.mudule.user.UserCenterActivity;
import com.cn.rallevel.mothercommerce.mudule.user.UserLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 2, 3, 4, 8, 9, 10 and 16: the tabs, the home screen and what it opens, and the location. */
public class HomeSideTest extends AppTestBase {

	/**
	 * The city is set before the screen is built, because the header and grid are loaded for it.
	 * The method returns only once the grid has at least one item.
	 */
	private HomeActivity openHome(String city) {
		ApplicationMobile.getInstance().setSettingAreaName(city);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		await(() -> ((GridView) home.findViewById(R.id.gridView)).getCount() > 0);
		return home;
	}

	/**
	 * Sends a down, a midway move and an up at y 50, 10 ms apart. For example, swipe(ads, 250, 50)
	 * moves through x 250, 150 and 50. Equal fromX and toX keep the finger still, which the ad
	 * banner treats as a tap.
	 */
	private static void swipe(ScrollLayout layout, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void tabsLeadToTheirScreensAndShowTheSelection() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost host = main.getTabHost();
		String[] tags = { "home", "order", "mine" };
		Class<?>[] screens = { HomeActivity.class, NewOrderActivity.class, UserCenterActivity.class };
		// Tabs and screens are matched by index, so each tag must open the class at the same
		// position.
		for (int i = 0; i < tags.length; i++) {
			Intent intent = shadowOf(shadowOf(host).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		host.setCurrentTabByTag("mine");
		// The listener is called directly with the tag just selected, so the indicator styling
		// read below reflects that selection: mine shows its selected icon and home its unselected
		// text color.
		main.onTabChanged("mine");
		ImageView mineIcon = shadowOf(shadowOf(host).getSpecByTag("mine")).getIndicatorAsView().findViewById(R.id.tab_item_image);
		TextView homeText = shadowOf(shadowOf(host).getSpecByTag("home")).getIndicatorAsView().findViewById(R.id.sys_tab_item_txt);
		assertEquals(R.drawable.tab_my_hvoer, shadowOf(mineIcon.getDrawable()).getCreatedFromResId());
		assertEquals(main.getColor(R.color.tab_item_text_none), homeText.getCurrentTextColor());
		Intent mine = shadowOf(shadowOf(host).getSpecByTag("mine")).getContentAsIntent();
		assertNotNull(Robolectric.buildActivity(UserCenterActivity.class, mine).setup().get().findViewById(R.id.tuichu));
	}

	@Test
	public void homeShowsAdsCategoriesAndCity() {
		HomeActivity home = openHome("贵阳");
		assertEquals("贵阳", ((TextView) home.findViewById(R.id.ll_header_left_image)).getText().toString());
		GridView grid = home.findViewById(R.id.gridView);
		// The city decides the grid: 3 categories here, against 1 for 遵义 in the city test below.
		assertEquals(3, grid.getCount());
		assertEquals("家政保洁", ((AREA_DATA) grid.getItemAtPosition(0)).getCatName());

		ScrollLayout ads = home.findViewById(R.id.act_home_slayout);
		// Two ads give two focus dots. The second ad's ImageView is then awaited until a
		// downloaded bitmap replaces the placeholder drawable.
		await(() -> ads.getChildCount() == 2);
		LinearLayout focus = home.findViewById(R.id.act_home_focus);
		assertEquals(2, focus.getChildCount());
		await(() -> ((ImageView) ads.getChildAt(1)).getDrawable() instanceof BitmapDrawable
				&& shadowOf(((ImageView) ads.getChildAt(1)).getDrawable()).getCreatedFromResId() != R.drawable.home_guanggao);

		// A 200 px drag to the left moves to screen 1. After 2 s of main-looper time and one
		// computeScroll, the second focus dot shows the focused drawable.
		swipe(ads, 250, 50);
		assertEquals(1, ads.getCurScreen());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ads.computeScroll();
		assertEquals(R.drawable.act_welcome_focuse, shadowOf(((ImageView) focus.getChildAt(1)).getDrawable()).getCreatedFromResId());

		// A swipe without movement counts as a tap on the current ad, screen 1, which opens its
		// page ad2.html.
		swipe(ads, 100, 100);
		HomeImgWeb page = follow(home, HomeImgWeb.class);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("page/ad2.html"));
	}

	@Test
	public void pickedCityDrivesHeaderAndGrid() {
		// The controller is kept so the home screen can be paused and resumed after a city is
		// picked.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.findViewById(R.id.ll_header_left_image).performClick();
		SelectAreaActivity select = follow(home, SelectAreaActivity.class);
		ListView cities = select.findViewById(R.id.home_area_city_lv);
		await(() -> cities.getCount() == 2);
		// Picking row 1 stores 遵义 as the area name and closes the picker.
		cities.performItemClick(null, 1, 1);
		assertTrue(select.isFinishing());
		assertEquals("遵义", ApplicationMobile.getInstance().getSettingAreaName());

		// Resuming makes the home screen reload for the stored city, so the header becomes 遵义 and
		// the grid shrinks to 1 item.
		controller.pause().resume();
		GridView grid = home.findViewById(R.id.gridView);
		await(() -> grid.getCount() == 1);
		assertEquals("遵义", ((TextView) home.findViewById(R.id.ll_header_left_image)).getText().toString());
	}

	@Test
	public void gridTapNeedsLogin() {
		HomeActivity home = openHome("贵阳");
		GridView grid = home.findViewById(R.id.gridView);
		// Logged out, a grid tap leads to login. After setLogin(true), a tap on row 1 opens the
		// order screen for that category, priced at 80 per visit.
		grid.performItemClick(null, 0, 0);
		follow(home, UserLoginActivity.class);
		ApplicationMobile.getInstance().setLogin(true);
		grid.performItemClick(null, 1, 1);
		ServiceOrderActivity order = follow(home, ServiceOrderActivity.class);
		assertEquals("服务价格80元/次", ((TextView) order.findViewById(R.id.order_service_price)).getText().toString());
	}

	@Test
	public void stationMapMarksStationsAndFollowsTheFix() {
		// Two positions are supplied: a fix at 26.57 and the location manager's last network
		// location at 26.60. The map assertions below expect 26.60.
		giveFix(26.57, 106.71, "贵阳", null);
		android.location.Location moved = new android.location.Location("network");
		moved.setLatitude(26.60);
		moved.setLongitude(106.70);
		shadowOf((android.location.LocationManager) ApplicationMobile.getInstance().getSystemService("location"))
				.setLastKnownLocation("network", moved);
		HomeActivity home = openHome("贵阳");
		home.findViewById(R.id.service_station).performClick();
		StationMapActivity map = follow(home, StationMapActivity.class);
		BaiduMap baiduMap = map.mBaiduMap;
		// Four station markers load asynchronously, and the first and last titles pin down their
		// order.
		await(() -> baiduMap.getMarkers().size() == 4);
		assertEquals("南明服务站", baiduMap.getMarkers().get(0).getTitle());
		assertEquals("遵义服务站", baiduMap.getMarkers().get(3).getTitle());

		Marker marker = baiduMap.getMarkers().get(1);
		// clickMarker returns true when the click is handled. The info window it opens is a Button
		// labelled with the marker's title.
		assertTrue(baiduMap.clickMarker(marker));
		assertEquals(marker.getTitle(), ((Button) baiduMap.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());

		assertNotNull(map.mLocClient);
		// Once the location client runs, both the location data and the map centre sit at 26.60,
		// with zoom 8.
		assertEquals(26.60, baiduMap.getLocationData().latitude, 1e-9);
		assertEquals(26.60, baiduMap.getMapStatus().target.latitude, 1e-9);
		assertEquals(8f, baiduMap.getMapStatus().zoom, 0f);
	}

	@Test
	public void activitiesListOpensTheActivityPage() {
		HomeActivity home = openHome("贵阳");
		home.findViewById(R.id.huo_dong).performClick();
		WebActivity list = follow(home, WebActivity.class);
		ListView rows = list.findViewById(R.id.home_activity);
		await(() -> rows.getCount() == 2);
		// Row 1 of the two activities opens the second activity's page, activity2.html.
		rows.performItemClick(null, 1, 1);
		WebActivityInfo info = follow(list, WebActivityInfo.class);
		assertTrue(shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("page/activity2.html"));
	}

	@Test
	public void publicWelfareAndFuelOpenTheirPages() {
		HomeActivity home = openHome("贵阳");
		home.findViewById(R.id.gong_yi).performClick();
		WebviewActivity gongyi = follow(home, WebviewActivity.class);
		// Both entries open the same web screen class, each with its own fixed URL.
		assertEquals("http://weibo.com/cwdf", shadowOf((WebView) gongyi.findViewById(R.id.webview)).getLastLoadedUrl());
		home.findViewById(R.id.jia_you).performClick();
		WebviewActivity jiayou = follow(home, WebviewActivity.class);
		assertEquals("http://weixin.shop.example", shadowOf((WebView) jiayou.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void locationFixStoresPositionCityAndAddress() {
		ApplicationMobile app = ApplicationMobile.getInstance();
		// This first fix leaves the stored latitude at 0, while the full fix below, with city and
		// address, is stored whole.
		giveFix(5, 5, null, null);
		assertEquals(0, app.getLatitude(), 0);
		giveFix(27.72, 106.93, "遵义", "遵义市红花岗区");
		assertEquals(27.72, app.getLatitude(), 1e-9);
		assertEquals(106.93, app.getLongitude(), 1e-9);
		assertEquals("遵义", app.getSettingAreaName());
		assertEquals("遵义市红花岗区", app.getAddress());
	}

	@Test
	public void fixWithoutCityStoresTheDefaultAndStopsTheClient() {
		ApplicationMobile app = ApplicationMobile.getInstance();
		// A fix without a city stores the default city and an empty address. The client then
		// stops, so a later fix with a city leaves the latitude at 26.57.
		giveFix(26.57, 106.71, null, null);
		assertEquals("贵阳", app.getSettingAreaName());
		assertEquals("", app.getAddress());
		giveFix(27.72, 106.93, "遵义", null);
		assertEquals(26.57, app.getLatitude(), 1e-9);
	}
}
