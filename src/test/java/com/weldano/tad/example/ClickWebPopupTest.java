/*
 * Clicks the first banner of the clicks set and checks the web popup activity it starts: its popup
 * type, its size extras and its tracked landing URL. It then checks that the stub's answer to the
 * click report replaces the shared cookie, while the report itself still carries the cookie from
 * before the click.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.activity.PopupType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickWebPopupTest {
	private Device device;

	@After
	public void stop() {
		if (device != null) {
			device.stop();
		}
	}

	@Test
	public void webPopupBannerOpensTheTrackedPageInAdPopupViewAndTheClickAnswerSetsTheCookie() throws Exception {
		device = Clicks.start();
		// This is the ad answer's cookie, set during Clicks.start, and the click report sends it.
		assertEquals("TADCK20240102CLICKS000000001", AdController.getSharedCookie());
		Clicks.banners(device).get(0).performClick();
		assertTrue(device.runUntil(10000, () -> !device.started.isEmpty()));
		final Intent intent = device.started.get(0);
		assertEquals(AdPopupView.class.getName(), intent.getComponent().getClassName());
		// The popup type travels as the enum's ordinal, so reordering PopupType changes this
		// value.
		assertEquals(PopupType.WebPopup.ordinal(), intent.getIntExtra("PopupType", -1));
		assertEquals(300, intent.getIntExtra("rowSpan", 0));
		assertEquals(420, intent.getIntExtra("colSpan", 0));
		// The ca value is the first 22 characters of the cookie, an underscore and the ad id, as
		// in TADCK20240102CLICKS000_CLK0001.
		assertEquals(device.server.baseUrl() + "landing/CLK0001?ca=TADCK20240102CLICKS000_CLK0001", intent.getStringExtra("url"));

		// The cookie changes only once the report's answer arrives, so the test waits for it.
		assertTrue(device.runUntil(10000, () -> Clicks.CLICK_COOKIE.equals(AdController.getSharedCookie())));
		final String report = Clicks.clickReport(device, "CLK0001");
		assertNotNull(report);
		// The report carries the cookie held at click time, not the one its answer sets.
		assertTrue(report, report.contains("&Cookie=TADCK20240102CLICKS000000001&") && report.endsWith("&EventType=C&LandType=Web&"));
	}
}
