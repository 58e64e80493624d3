/*
 * Launches the app the way the launcher does and checks the welcome screen. It checks the logo,
 * the version reply the screen stores in the application object, and that the screen finishes
 * itself. It then checks that the main screen it hands over to raises an update offer naming the
 * stored version.
 */
package com.cn.rallevel.mothercommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTestBase {

	@Test
	public void splashStoresVersionThenMainOffersUpdate() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityMain splash = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
		ImageView logo = splash.findViewById(R.id.iv_logo);
		assertEquals(R.drawable.app_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());

		// The version reply arrives asynchronously, so the test waits until the application holds
		// a version; only then can its fields be read without a null.
		await(() -> ApplicationMobile.getInstance().getVersion() != null);
		assertEquals("2.1.0", ApplicationMobile.getInstance().getVersion().getCurrentVersion());
		assertTrue(splash.isFinishing());
		// Moves on to the MainActivity the welcome screen started, so the latest dialog read next
		// is the offer raised on that screen.
		follow(splash, MainActivity.class);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		assertTrue(shadowOf(offer).getMessage().toString().contains("2.1.0"));
	}
}
