/*
 * Starts the example app on the rolling stub data and waits for the rolling view. It checks the
 * view's three children (image, text, image), that it starts on the first, flips to the second
 * with a fade and then to the third, and that every banner's impression reached the event
 * endpoint.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.RollingView;
import com.weldano.tad.sdk.view.TextBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Rolling banners (stubs/data/rolling): three banners of one answer flip with the answer's RollCtrl 6 (a fade), and
 * each reports its impression (EventType=I) to its own NotifyUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class BandRollingBannerTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	private boolean impressionReported(final String adsId) {
		for (final String line : device.server.requests()) {
			// The body must start with the whole AdsID followed by &, and contain &EventType=I&,
			// so an ID that is a prefix of another, or a longer event type, does not match.
			if (line.startsWith("POST /event body=AdsID=" + adsId + "&") && line.contains("&EventType=I&")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bannersFlipWithTheAnswersTransitionAndEachReportsItsImpression() throws Exception {
		device = Device.start(new File("stubs/data/rolling"));
		final View adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		assertTrue(device.runUntil(30000, () -> Views.first(adView, RollingView.class) != null));
		final RollingView rolling = Views.first(adView, RollingView.class);
		assertEquals(3, rolling.getChildCount());
		assertNotNull(Views.first(rolling.getChildAt(0), BannerView.class));
		assertNotNull(Views.first(rolling.getChildAt(1), TextBannerView.class));
		assertNotNull(Views.first(rolling.getChildAt(2), BannerView.class));
		// Starting on child 0 means the flip checks below see real transitions, not a view already
		// past them.
		assertEquals(0, rolling.getDisplayedChild());

		assertTrue(device.runUntil(20000, () -> rolling.getDisplayedChild() == 1));
		assertTrue(rolling.getInAnimation() instanceof AlphaAnimation);
		assertTrue(device.runUntil(20000, () -> rolling.getDisplayedChild() == 2));
		assertTrue(device.runUntil(10000,
				() -> impressionReported("ROL0001") && impressionReported("ROL0002") && impressionReported("ROL0003")));
	}
}
