/*
 * Opens the full-page ad from the host's button and waits until its image is drawn. It then clicks
 * the image and checks that the browser is asked to view the landing page with its tracking
 * parameter, followed by a Web click report. fullPage() searches every running activity, because
 * the ad shows in an activity of its own, not in the host.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.view.FullPageImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClickFullPageWebTest {
	private Device device;

	@After
	public void stop() {
		if (device != null) {
			device.stop();
		}
	}

	private FullPageImageView fullPage() {
		for (final ActivityController<? extends Activity> controller : device.running) {
			final FullPageImageView view = Views.first(controller.get().getWindow().getDecorView(), FullPageImageView.class);
			// A FullPageImageView exists before its image loads, so only one that holds a
			// BitmapDrawable counts as shown.
			if (view != null && view.getDrawable() instanceof BitmapDrawable) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void fullPageWebBannerOpensTheBrowserOnTheTrackedLandingPage() throws Exception {
		// consent popup hidden for a day, so the full-page ad comes at once
		Popups.savedConsent(null, null, String.valueOf(System.currentTimeMillis() + 86400000L));
		device = Clicks.start();
		// The button is part of the host layout, not the band, so it is found by id.
		device.host.findViewById(R.id.full_page).performClick();
		assertTrue(device.runUntil(30000, () -> fullPage() != null));
		// The ad answer sets the shared cookie before the page shows, so it can be checked before
		// any click.
		assertEquals("TADCK20240102CLKFULL00000001", AdController.getSharedCookie());
		fullPage().performClick();
		assertTrue(device.runUntil(10000, () -> Clicks.started(device, Intent.ACTION_VIEW) != null));
		// The ca value is the first 22 characters of the cookie, an underscore and the ad id:
		// TADCK20240102CLKFULL00000001 gives TADCK20240102CLKFULL00, then _CLKF001.
		assertEquals(device.server.baseUrl() + "landing/CLKF001?from=full&ca=TADCK20240102CLKFULL00_CLKF001",
				Clicks.started(device, Intent.ACTION_VIEW).getDataString());
		assertTrue(device.runUntil(10000, () -> Clicks.clickReport(device, "CLKF001") != null));
		assertTrue(Clicks.clickReport(device, "CLKF001").endsWith("&EventType=C&LandType=Web&"));
	}
}
