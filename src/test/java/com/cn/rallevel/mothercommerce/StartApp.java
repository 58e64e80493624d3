/*
 * Runs the app from the launcher with a given location fix and prints what a user meets, step by
 * step. It prints the welcome screen, the stored version reply, the main screen's three tab
 * labels, any dialog shown, and the home tab's visible texts. Each step waits for the asynchronous
 * work the step before it started, such as the version reply or the filling of the category grid,
 * before it reads the screen.
 */
package com.cn.rallevel.mothercommerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.mudule.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command, not a test (surefire picks it up only by name, -Dtest=StartApp): launches the
 * app from the launcher against the backend replacement and prints what the user sees.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		// The location fix is supplied before launch, so the screens have a position and city to
		// read from the start.
		giveFix(26.58, 106.71, "贵阳", "贵阳市云岩区中华北路");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityMain splash = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
		System.out.println("Launched: " + splash.getClass().getSimpleName() + " (welcome screen)");
		await(() -> ApplicationMobile.getInstance().getVersion() != null);
		System.out.println("Version reply stored: latest " + ApplicationMobile.getInstance().getVersion().getCurrentVersion()
				+ " at " + ApplicationMobile.getInstance().getVersion().getDownUrl());
		MainActivity main = follow(splash, MainActivity.class);
		StringBuilder tabs = new StringBuilder();
		for (String tag : new String[] { "home", "order", "mine" }) {
			// Each tab's indicator view is walked for its texts, adding one bracketed label per
			// tab in the order home, order, mine.
			tabs.append(texts(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getIndicatorAsView()));
		}
		System.out.println("Reached: " + main.getClass().getSimpleName() + ", tabs: " + tabs);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns null when no dialog was shown, so a message is printed only
		// when there is one.
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
		}
		Intent homeTab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("home")).getContentAsIntent();
		// Builds the home screen from the intent the home tab's spec holds, since the tab content
		// is not read through the main screen here.
		Activity home = Robolectric.buildActivity(HomeActivity.class, homeTab).setup().get();
		// The grid fills only after its categories arrive, so printing before this would show an
		// empty screen.
		await(() -> ((ViewGroup) home.findViewById(R.id.gridView)).getChildCount() > 0);
		System.out.println("Home tab: " + texts(home.getWindow().getDecorView()));
	}

	/**
	 * Collects, depth first, the text of every visible TextView under the view as "[text] "
	 * pieces. A view that is not VISIBLE hides its whole subtree, and empty texts are skipped. For
	 * a layout holding a TextView "Home" and a hidden TextView "Order", the result is "[Home] ".
	 */
	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
