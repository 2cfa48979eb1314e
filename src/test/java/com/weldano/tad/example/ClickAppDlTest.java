/*
 * Checks that clicking the fourth band banner of the clicks set launches an installed store
 * activity, with the address taken from the ad. Before the host starts, the package manager shadow
 * is given the store's activity and an intent filter for its action. The click, the started intent
 * and the click report are then read through Clicks.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickAppDlTest {
	private static final String STORE = "com.skt.skaf.A000Z00040";
	private Device device;

	@After
	public void stop() {
		if (device != null) {
			device.stop();
		}
	}

	@Test
	public void appDownloadBannerOpensTheInstalledStoreAppForItsTstoreAddress() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// the store app is installed: its activity takes the store's action
		final ComponentName store = new ComponentName(STORE, STORE + ".A000Z00040");
		// The filter needs CATEGORY_DEFAULT, because implicit activity intents only match filters
		// that carry that category.
		final IntentFilter filter = new IntentFilter("COLLABE_ACTION");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
		// With checkActivities on, starting an activity that nothing resolves throws. The launch
		// therefore passes only because the filter above matches.
		shadowOf(app).checkActivities(true);
		device = Clicks.start();
		// Index 3 is the app download banner in the order of the ad answer.
		Clicks.banners(device).get(3).performClick();
		assertTrue(device.runUntil(10000, () -> Clicks.started(device, "COLLABE_ACTION") != null));
		final Intent intent = Clicks.started(device, "COLLABE_ACTION");
		assertEquals(store, intent.getComponent());
		// The address travels as a byte-array extra, so it is rebuilt into a String before
		// comparing.
		assertEquals("PRODUCT_VIEW/0000123456", new String(intent.getByteArrayExtra("com.skt.skaf.COL.URI")));
		assertEquals("A000Z00040", intent.getStringExtra("com.skt.skaf.COL.REQUESTER"));
		// The click report is sent separately and may land after the launch, so it is awaited on
		// its own.
		assertTrue(device.runUntil(10000, () -> Clicks.clickReport(device, "CLK0004") != null));
	}
}
