/*
 * Starts the example app on the image stub data, records the first ad banner, and waits for a
 * different banner to take its place with the first removed. The recorded requests show the first
 * ad request without a cookie and the second carrying the cookie from the first answer.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.HouseBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

/** When a banner's exposure time (DurTime 10 s) ends, the band asks for the next ad, with the cookie, and replaces it. */
@RunWith(RobolectricTestRunner.class)
public class BandNextAdTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	/**
	 * Returns the first banner that is not the house banner, or null while only the house banner
	 * is shown.
	 */
	private static BannerView adBanner(final View root) {
		for (final BannerView view : Views.all(root, BannerView.class)) {
			if (!(view instanceof HouseBannerView)) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void nextAdReplacesTheBannerWhenItsExposureEnds() throws Exception {
		device = Device.start(new File("stubs/data/image"));
		final View adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		assertTrue(device.runUntil(30000, () -> adBanner(adView) != null));
		final BannerView first = adBanner(adView);

		// Both conditions are needed, since a new banner could be added before the old one is
		// removed.
		assertTrue(device.runUntil(40000, () -> adBanner(adView) != null && adBanner(adView) != first
				&& !Views.all(adView, BannerView.class).contains(first)));
		final List<String> adRequests = device.server.requests().stream()
				.filter(line -> line.startsWith("POST /bin/InappRequest/")).collect(Collectors.toList());
		assertFalse(adRequests.get(0).contains("Cookie="));
		assertTrue(adRequests.get(1).contains("&Cookie=TADCK20240101IMAGE0000000001&"));
	}
}
