/*
 * Turns on AdConfig.testMode, adds an empty RelativeLayout beside the host's ad view, and hands it
 * to a new AdAsyncManager with a developer image URL and landing URL on the stub server. The check
 * passes only if that band shows a non-house banner with a bitmap. After two more seconds, the
 * server log must also hold nothing but the image request.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdAsyncManager;
import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.HouseBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.stream.Collectors;

/**
 * The developer test mode, as the launcher's test job runs it: the host gives a band of its own to an AdAsyncManager
 * and sets the developer's URLs; the banner comes from a payload made on the device, with no call to the ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModeBandTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void developersBannerShowsWithoutAnyRequestToTheAdServer() throws Exception {
		AdConfig.testMode = true;
		device = Device.start(new File("stubs/data/image"));
		final RelativeLayout band = new RelativeLayout(device.host);
		((ViewGroup) device.host.findViewById(R.id.ad_view).getParent()).addView(band, 1);
		final String base = device.server.baseUrl();
		// setUrlsForDev answers true when it accepts the URLs; the band fills afterwards, so the
		// wait follows.
		assertTrue(new AdAsyncManager(device.host, band).setUrlsForDev(base + "img/dev_480x72.png", base + "landing/DEV0001", 0));
		assertTrue(device.runUntil(30000, () -> {
			final BannerView view = Views.first(band, BannerView.class);
			return view != null && !(view instanceof HouseBannerView) && view.getDrawable() instanceof BitmapDrawable;
		}));
		// Extra time after the banner appears, so that a request sent late would still be in the
		// log when it is checked.
		device.run(2000);
		assertTrue(device.server.requests().contains("GET /img/dev_480x72.png"));
		assertEquals(Collections.emptyList(), device.server.requests().stream()
				.filter(line -> !line.equals("GET /img/dev_480x72.png")).collect(Collectors.toList()));
	}
}
