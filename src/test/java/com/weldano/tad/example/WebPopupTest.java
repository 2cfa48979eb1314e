/*
 * Starts the host on the image stub data, waits for the ad banner, clicks it, and follows the
 * AdPopupView it opens. The popup must be of web type, load the landing URL into its PopupWebView
 * and show a progress dialog. The test then plays the web view client's page callbacks by hand,
 * since the shadow loads nothing. Finally it closes the popup through the page's AdWebView object
 * and waits for the activity to finish.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.activity.PopupType;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.HouseBannerView;
import com.weldano.tad.sdk.view.webview.AdJavaScriptBridge;
import com.weldano.tad.sdk.view.webview.PopupWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A click on the band's WEB banner with Popup=T opens its landing page in the web popup, which the page closes. */
@RunWith(RobolectricTestRunner.class)
public class WebPopupTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	/**
	 * Same rule as Views.showsAd, but it returns the banner itself so it can be clicked.
	 */
	private static BannerView adBanner(final View root) {
		for (final BannerView view : Views.all(root, BannerView.class)) {
			if (!(view instanceof HouseBannerView) && view.getDrawable() instanceof BitmapDrawable) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void bannerClickShowsTheLandingPageInThePopupUntilThePageClosesIt() throws Exception {
		device = Device.start(new File("stubs/data/image"));
		final View adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		assertTrue(device.runUntil(30000, () -> adBanner(adView) != null));
		adBanner(adView).performClick();
		assertTrue(device.runUntil(15000, () -> device.activity(AdPopupView.class) != null));
		final AdPopupView popup = device.activity(AdPopupView.class);
		// The popup type travels as the enum's ordinal in the PopupType extra; a missing extra
		// would read as -1 and fail.
		assertEquals(PopupType.WebPopup.ordinal(), popup.getIntent().getIntExtra("PopupType", -1));

		final PopupWebView webView = Views.first(popup.getWindow().getDecorView(), PopupWebView.class);
		final String url = shadowOf(webView).getLastLoadedUrl();
		// startsWith allows anything after the landing path; the URL is the message if the check
		// fails.
		assertTrue(url, url.startsWith(device.server.baseUrl() + "landing/IMG0001"));
		// At this point the latest dialog is the popup's loading dialog, which holds a
		// ProgressBar.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertNotNull(Views.first(progress.getWindow().getDecorView(), ProgressBar.class));
		// the web view loads the page
		final WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, url, null);
		client.onPageFinished(webView, url);
		// The dialog must close once the page has finished; the wait leaves room for that to
		// happen on a later step of the main looper.
		assertTrue(device.runUntil(5000, () -> !progress.isShowing()));

		// the page's script calls AdWebView.CloseMe()
		final AdJavaScriptBridge page = (AdJavaScriptBridge) shadowOf(webView).getJavascriptInterface("AdWebView");
		assertFalse(popup.isFinishing());
		page.ajsSelfPopupClose();
		assertTrue(device.runUntil(10000, () -> popup.isFinishing()));
	}
}
