/*
 * Starts the example app on stub data whose ad request gets no ad. It checks that the AdView keeps
 * only the house banner with its bitmap and the logo, stays visible, and never fetches an ad
 * image.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.HouseBannerView;
import com.weldano.tad.sdk.view.LogoImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The server has no ad (stubs/data/none answers null): the house banner and logo stay on their own. */
@RunWith(RobolectricTestRunner.class)
public class BandHouseBannerTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void houseBannerStaysWhenTheServerHasNoAd() throws Exception {
		device = Device.start(new File("stubs/data/none"));
		final View adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		// The ad request is the point to wait for; checking views before it could pass without the
		// answer being handled at all.
		assertTrue(device.runUntil(30000, () -> device.server.requests().stream()
				.anyMatch(line -> line.startsWith("POST /bin/InappRequest/ body="))));
		device.run(3000); // the null answer is handled

		// There is exactly one banner: the house banner, with no ad banner added beside it.
		assertEquals(1, Views.all(adView, BannerView.class).size());
		final HouseBannerView house = Views.first(adView, HouseBannerView.class);
		assertNotNull(house);
		assertTrue(house.getDrawable() instanceof BitmapDrawable);
		assertNotNull(Views.first(adView, LogoImageView.class));
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(device.server.requests().stream().noneMatch(line -> line.startsWith("GET /img/")));
	}
}
