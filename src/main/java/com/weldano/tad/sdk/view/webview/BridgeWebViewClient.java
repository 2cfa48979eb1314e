/*
 * Routes links clicked in the ad page. Video URLs open IntroVideoActivity, http and https pages
 * load inside the WebView, and any other scheme goes to the system through an ACTION_VIEW intent.
 * Page start and finish are forwarded to the PageCallback, and onUpdate is called after another
 * screen is launched.
 */
package com.weldano.tad.sdk.view.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldano.tad.sdk.IntroVideoActivity;

public final class BridgeWebViewClient extends WebViewClient {

	private PageCallback callback;

	public BridgeWebViewClient(PageCallback callback) {
		this.callback = callback;
	}

	private boolean openExternalUrl(WebView view, String url) {
		try {
			Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.getContext().startActivity(urlIntent);
			this.callback.onUpdate();
		} catch (Exception e) {
		}
		// Returns true even when startActivity throws, so the WebView does not try to load that
		// URL itself.
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.callback.onPageFinished();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.callback.onPageStarted();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean consumed = false;

		boolean isVideoUrl = false;
		if (!TextUtils.isEmpty(url)) {
			int idxQuery = url.indexOf("?");
			String path = idxQuery > 0 ? url.substring(0, idxQuery) : url;
			if (path.length() > 4) {
				String scheme = path.substring(0, 4);
				String ext = path.substring(path.length() - 4);
				isVideoUrl = scheme.equals("rtsp") || ext.equalsIgnoreCase(".mp4")
						|| ext.equalsIgnoreCase(".avi")
						|| ext.equalsIgnoreCase(".3gp")
						|| ext.equalsIgnoreCase(".skm")
						|| ext.equalsIgnoreCase(".asf") || ext.equalsIgnoreCase(".wmv");
			}

		}

		if (isVideoUrl) {
			// Start a video player intent
			Uri videoUri = Uri.parse(url);
			Context context = view.getContext();
			Intent intent = new Intent(null, videoUri, context, IntroVideoActivity.class);
			context.startActivity(intent);
			this.callback.onUpdate();
			consumed = true;
		} else {
			boolean origLoad = false;
			if (!TextUtils.isEmpty(url)) {
				int idxSep = url.indexOf(":");
				if (idxSep > 0) {
					String scheme = url.substring(0, idxSep);
					origLoad = scheme.equalsIgnoreCase("http")
							|| scheme.equalsIgnoreCase("https");
				}
			}

			// Returning false lets the WebView load http and https itself. Anything else,
			// including an empty URL, goes to openExternalUrl and is reported as consumed.
			consumed = origLoad ? false : openExternalUrl(view, url);

		}
		return consumed;
	}
}
