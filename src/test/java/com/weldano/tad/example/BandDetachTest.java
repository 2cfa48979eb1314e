/*
 * Starts the example app on the image stub data and waits until a banner is shown and the band's
 * named thread is alive. It then removes the AdView from its parent and waits for that thread to
 * end and for the AdView's children to be removed.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.view.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Taking the AdView out of the layout ends the band: its thread stops and its views are cleared. */
@RunWith(RobolectricTestRunner.class)
public class BandDetachTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	private static boolean bandThreadAlive() {
		// The band thread is found by name among all live threads, so the check needs no reference
		// to it.
		for (final Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("T Ad Asynchronizer".equals(thread.getName()) && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void detachingTheAdViewEndsTheBandsThread() throws Exception {
		device = Device.start(new File("stubs/data/image"));
		final ViewGroup adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		assertTrue(device.runUntil(30000, () -> Views.all(adView, BannerView.class).size() > 0));
		assertTrue(bandThreadAlive());

		((ViewGroup) adView.getParent()).removeView(adView);
		assertTrue(device.runUntil(10000, () -> !bandThreadAlive()));
		assertTrue(device.runUntil(10000, () -> adView.getChildCount() == 0));
	}
}
