/*
 * Clicks the second banner of the clicks set and checks that a dial intent starts with the ad's
 * phone number and that a Call click report follows.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickCallTest {
	private Device device;

	@After
	public void stop() {
		if (device != null) {
			device.stop();
		}
	}

	@Test
	public void callTextBannerOpensTheDialerAndReportsTheClick() throws Exception {
		device = Clicks.start();
		// Index 1 is the call banner; Clicks.start has already waited for all four banners.
		Clicks.banners(device).get(1).performClick();
		assertTrue(device.runUntil(10000, () -> Clicks.started(device, Intent.ACTION_DIAL) != null));
		assertEquals("tel:0311112222", Clicks.started(device, Intent.ACTION_DIAL).getDataString());
		assertTrue(device.runUntil(10000, () -> Clicks.clickReport(device, "CLK0002") != null));
		// Only the end of the report is compared, so the fields before EventType may vary between
		// runs.
		assertTrue(Clicks.clickReport(device, "CLK0002").endsWith("&EventType=C&LandType=Call&"));
	}
}
