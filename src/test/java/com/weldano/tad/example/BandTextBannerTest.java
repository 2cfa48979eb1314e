/*
 * Loads the example host on the text data set and checks that the band's text banner draws as that
 * data describes. The test waits for the AdView in the host's window to hold a TextBannerView. It
 * then reads the banner's text views, its background bitmap, its thumbnail image and the landing
 * icon placed in its parent. stop() ends the Device after each test, so the next test starts a new
 * host and stub server.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.view.LandingIconView;
import com.weldano.tad.sdk.view.TextBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The band's text banner (stubs/data/text): title, body, their colours, the background art, thumbnail, landing icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BandTextBannerTest {
	/**
	 * Holds the started host and its stub server between the test and stop().
	 */
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void textBannerShowsTitleBodyColoursAndBackground() throws Exception {
		device = Device.start(new File("stubs/data/text"));
		final View adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		// The banner arrives only after the ad answer is fetched and handled, so the test polls
		// for it. A false result fails here rather than with a null below.
		assertTrue(device.runUntil(30000, () -> Views.first(adView, TextBannerView.class) != null));
		final TextBannerView banner = Views.first(adView, TextBannerView.class);

		// The test relies on the title coming before the body in the list Views.all returns.
		// Another text view ahead of them would shift both indices.
		final List<TextView> texts = Views.all(banner, TextView.class);
		assertEquals("Fresh coffee, 2 for 1", texts.get(0).getText().toString());
		assertEquals(Color.BLUE, texts.get(0).getCurrentTextColor()); // TitleColor 7
		assertEquals("Show this banner at any Example Cafe today", texts.get(1).getText().toString());
		assertEquals(Color.rgb(125, 125, 125), texts.get(1).getCurrentTextColor()); // AdTextColor 2

		// BgColor 3: the built-in ret_ad_textbanner_bg_03.png, tiled
		final Bitmap art = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable/ret_ad_textbanner_bg_03.png"));
		// The cast holds only while the banner's background is a BitmapDrawable. A colour or shape
		// background would throw ClassCastException here.
		final Bitmap background = ((BitmapDrawable) banner.getBackground()).getBitmap();
		// Sampling one pixel inside the art's bounds is enough to tell which built-in background
		// was chosen.
		assertEquals(art.getPixel(10, 10), background.getPixel(10, 10));

		// the thumbnail of ThumbnailImgUrl, and the ad's landing icon over the banner
		assertTrue(device.server.requests().contains("GET /img/thumb_64x64.png"));
		// A BitmapDrawable in the first image view shows that the fetched thumbnail was decoded
		// and set, not just requested.
		assertTrue(Views.first(banner, ImageView.class).getDrawable() instanceof BitmapDrawable);
		// The landing icon is a sibling of the banner, not a child, so it is looked up from the
		// banner's parent.
		final LandingIconView icon = Views.first((View) banner.getParent(), LandingIconView.class);
		assertTrue(icon.getDrawable() instanceof BitmapDrawable);
	}
}
