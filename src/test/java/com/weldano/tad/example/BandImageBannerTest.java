/*
 * Starts the example app on the image stub data and checks the band's order of events. The house
 * banner appears first, then an ad banner with its landing icon and the logo. The requests are an
 * app info request followed by an ad request for the upper position, with the banner and icon
 * images both fetched.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.LandingIconView;
import com.weldano.tad.sdk.view.HouseBannerView;
import com.weldano.tad.sdk.view.LogoImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BandImageBannerTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void imageBannerFollowsTheHouseBannerWithLogo() throws Exception {
		device = Device.start(new File("stubs/data/image"));
		final View adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		assertNotNull(adView);
		assertTrue(device.runUntil(30000, () -> Views.first(adView, HouseBannerView.class) != null));
		assertTrue(device.runUntil(40000, () -> Views.showsAd(adView)));
		// the ad's landing icon (LandingIconUrl) over the banner, in the banner's container
		for (final BannerView view : Views.all(adView, BannerView.class)) {
			if (!(view instanceof HouseBannerView)) {
				// The icon sits beside its banner in the same parent, so the search starts from
				// the banner's parent and not the banner.
				final LandingIconView icon = Views.first((View) view.getParent(), LandingIconView.class);
				assertTrue(icon.getDrawable() instanceof BitmapDrawable);
			}
		}
		assertNotNull(Views.first(adView, LogoImageView.class));
		// Request order matters: the app info call comes first and the ad request second.
		assertTrue(device.server.requests().get(0).startsWith("GET /appinfo.do?appid=EXAMPLE0001&"));
		assertTrue(device.server.requests().get(1).contains("AdPos=UP"));
		assertTrue(device.server.requests().contains("GET /img/band_480x72.png"));
		assertTrue(device.server.requests().contains("GET /img/icon_48x48.png"));
		assertEquals(View.VISIBLE, adView.getVisibility());
	}
}
