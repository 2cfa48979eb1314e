/*
 * Clicks the third banner of the clicks set and checks that the SDK's video activity starts with
 * the clip address and that a Media click report is sent.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.weldano.tad.sdk.IntroVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickMediaTest {
	private Device device;

	@After
	public void stop() {
		if (device != null) {
			device.stop();
		}
	}

	@Test
	public void mediaBannerStartsIntroVideoActivityWithTheVideoAddress() throws Exception {
		device = Clicks.start();
		Clicks.banners(device).get(2).performClick();
		// The player intent is matched by component below, so the wait only needs the first
		// started intent.
		assertTrue(device.runUntil(10000, () -> !device.started.isEmpty()));
		// Index 0 assumes the click starts nothing before the player.
		final Intent intent = device.started.get(0);
		assertEquals(IntroVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("rtsp://127.0.0.1/clip/CLK0003.3gp", intent.getDataString());
		assertTrue(device.runUntil(10000, () -> Clicks.clickReport(device, "CLK0003") != null));
		assertTrue(Clicks.clickReport(device, "CLK0003").endsWith("&EventType=C&LandType=Media&"));
	}
}
