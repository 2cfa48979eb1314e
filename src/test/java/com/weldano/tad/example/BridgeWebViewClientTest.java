/*
 * Calls BridgeWebViewClient.shouldOverrideUrlLoading directly with URLs and checks three things:
 * what it returns, which activity it starts and how often it calls its PageCallback's onUpdate. A
 * true result means the client handled the link itself; false leaves loading to the web view. Each
 * started intent is read back, in order, from the Robolectric shadow of the application. The
 * closes counter counts onUpdate calls, which the tests take as the popup closing.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.weldano.tad.sdk.IntroVideoActivity;
import com.weldano.tad.sdk.view.webview.BridgeWebViewClient;
import com.weldano.tad.sdk.view.webview.PageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web popup's link rule: video links open the SDK's player, http(s) stays in the popup, anything else goes out. */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewClientTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each handled link must raise this by exactly one, and a link the web view keeps must leave
	 * it unchanged.
	 */
	private int closes;
	private final BridgeWebViewClient client = new BridgeWebViewClient(new PageCallback() {
		public void onUpdate() {
			closes++;
		}

		public void onPageStarted() {
		}

		public void onPageFinished() {
		}
	});
	/** The popup's web view, in its activity. */
	private final WebView view = new WebView(Robolectric.buildActivity(Activity.class).setup().get());

	@Test
	public void videoLinksOpenThePlayerAndClosePopup() {
		// Three kinds of video link cover case and scheme as well as extension: a lower-case
		// extension followed by a query, an upper-case extension, and an rtsp scheme with no
		// extension.
		final String[] videos = { "http://h.example/v/clip.mp4?t=1", "http://h.example/CLIP.3GP", "rtsp://h.example/live" };
		for (final String url : videos) {
			assertTrue(url, client.shouldOverrideUrlLoading(view, url));
			// getNextStartedActivity consumes the intent, so each pass of the loop reads the
			// intent of its own URL.
			final Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(IntroVideoActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(Uri.parse(url), intent.getData());
		}
		// One onUpdate per video link, three in all.
		assertEquals(videos.length, closes);
		// the extension is read from the path, not the query
		assertFalse(client.shouldOverrideUrlLoading(view, "http://h.example/play?f=clip.mp4"));
		// Null here also proves the query-only URL started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void webLinksStayAndOtherLinksGoOutAsIntents() {
		// An upper-case HTTPS scheme still counts as web, and false leaves loading to the web
		// view.
		assertFalse(client.shouldOverrideUrlLoading(view, "HTTPS://h.example/page"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, closes);
		// A scheme that is neither web nor video is handed out as a plain ACTION_VIEW intent, and
		// true tells the web view not to load it.
		assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=com.example"));
		final Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.example"), intent.getData());
		// Handing a link out raises onUpdate once, just as a video link does.
		assertEquals(1, closes);
	}
}
