/*
 * Launches IntroVideoActivity with the media URL as intent data, once the URL is non-empty and the
 * network is reachable.
 */
package com.weldano.tad.sdk.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldano.tad.sdk.IntroVideoActivity;
import com.weldano.tad.sdk.Logger;

/**
 * Media Action: Start video activity {@link IntroVideoActivity}
 * 
 */
final class MediaAction extends NetworkUrlAction {
	
	public MediaAction(Context context, String url, String notifyUrl) {
		super(context, ActionType.Media, url, notifyUrl);
	}

	@Override
	public final void execute() {
		if (isNetworkReachable()) {
			try {
				Uri uri = Uri.parse(getUrl());
				// The explicit component targets IntroVideoActivity directly, so the host manifest
				// must declare it; otherwise startActivity throws ActivityNotFoundException, which
				// is caught below.
				Intent intent = new Intent(null, uri, getContext(), IntroVideoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Call from non-activity class
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.logError("!E0017: Define IntroVideoActivity. " +
						"you should have declare it in your AndroidManifest.xml", e);
			} catch (Exception e) {
				// Any other exception is logged with its message and swallowed.
				Logger.logError("!E0082: MediaEvent" + e.getMessage(), e);
			}
		}
	}
}
