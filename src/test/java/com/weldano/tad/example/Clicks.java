/*
 * Shared steps of the click tests. start() brings up the host on the clicks data set and waits
 * until the band shows four banners. banners(), started() and clickReport() read the band, the
 * started intents and the stub's request log. Tests pick a banner by its index in banners(), so
 * the order of that list ties each test to one ad of the answer.
 */
package com.weldano.tad.example;

import android.content.Intent;
import android.view.View;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.HouseBannerView;
import com.weldano.tad.sdk.view.TextBannerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Starts the example host on the clicks data set and finds its band banners, as the click tests use them. */
final class Clicks {
	/** The shared cookie of the stub's answer to a click report in stubs/data/clicks. */
	static final String CLICK_COOKIE = "TADCK20240102CLICKS000000002";

	private Clicks() {
	}

	/** Starts the host on stubs/data/clicks and waits until its band holds all four banners. */
	static Device start() throws Exception {
		final Device device = Device.start(new File("stubs/data/clicks"));
		if (!device.runUntil(30000, () -> banners(device).size() == 4)) {
			// The device is stopped before failing, because the caller never receives it and so
			// its @After cannot stop it.
			device.stop();
			throw new AssertionError("the band did not show the four banners of the clicks set");
		}
		return device;
	}

	/** The band's banner views (image and text), in the order of the ad answer. */
	static List<View> banners(final Device device) {
		final List<View> found = new ArrayList<View>();
		for (final View view : Views.all(Views.first(device.host.getWindow().getDecorView(), AdView.class), View.class)) {
			// && binds tighter than ||, so the check reads as (BannerView and not HouseBannerView)
			// or TextBannerView. House banners are left out; text banners always count.
			if (view instanceof BannerView && !(view instanceof HouseBannerView) || view instanceof TextBannerView) {
				found.add(view);
			}
		}
		return found;
	}

	/** The first started intent whose action is the given one, or null. */
	static Intent started(final Device device, final String action) {
		for (final Intent intent : device.started) {
			// equals is called on the argument, so intents without an action are skipped rather
			// than throwing.
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	/** The click report the stub received for the banner, or null. */
	static String clickReport(final Device device, final String adsId) {
		for (final String line : device.server.requests()) {
			// The & after the id keeps CLK0001 from matching the report of an id that begins with
			// it, such as CLK00010.
			if (line.startsWith("POST /event body=AdsID=" + adsId + "&") && line.contains("&EventType=C&")) {
				return line;
			}
		}
		return null;
	}
}
