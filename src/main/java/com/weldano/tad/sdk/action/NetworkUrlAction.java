/*
 * Base class for URL-driven actions: it holds a mutable URL, opens it with an ACTION_VIEW intent,
 * and gives subclasses a reachability check plus a helper that appends a campaign tracking
 * parameter. Subclasses override execute, gate it on isNetworkReachable, and may swap the URL
 * through setUrl before calling back into this execute.
 */
package com.weldano.tad.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.data.EventSender;
import com.weldano.tad.sdk.request.NetworkRequest;

/**
 * Context URL based Action.
 * 
 */
abstract class NetworkUrlAction extends EventSender {
	private String url;

	public NetworkUrlAction(Context context, final ActionType type, final String url, String notifyUrl) {
		super(context, type, notifyUrl);
		this.url = url;
	}
	
	@Override
	public void execute() {
		// A null or empty URL does nothing rather than firing an intent with an empty Uri.
		if (isBlank(url)) return;
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Call from non-activity class
		getContext().startActivity(intent);	
	}

	/**
	 * Replaces the URL used by later execute and getUrl calls.
	 */
	protected final void setUrl(String url) {
		this.url = url;
	}
	
	public final String getUrl() {
		return url;
	}
	
	protected final boolean isNetworkReachable() {
		if (isBlank(url)) return false;
		
		NetworkInfo.State state = NetworkRequest.getNetworkState(getContext());
		boolean reachable = false;
		switch (state) {
		case CONNECTED:
		// UNKNOWN counts as reachable, so a state the system cannot determine still lets the
		// action run.
		case UNKNOWN:
			reachable = true;
			break;
		case CONNECTING:
		case DISCONNECTED:
		case DISCONNECTING:
		case SUSPENDED:
		default:
			reachable = false;
		}
		
		return reachable;
	}
	
	private static boolean isBlank(String url) {
		return TextUtils.isEmpty(url);
	}
	
	protected static String buildTrackedUrl(String landingUrl, String campaignKey) {
		if (TextUtils.isEmpty(landingUrl)) return landingUrl;
		if (TextUtils.isEmpty(campaignKey)) return landingUrl;
		
		String result = landingUrl; 
		if (result.endsWith("/")) {
			result = result.substring(0, result.lastIndexOf('/'));
		}
		
		if (result.endsWith("&")) {
			result = result.substring(0, result.lastIndexOf('&'));
		}
		
		if (result.endsWith("?")) {
			result = result.substring(0, result.lastIndexOf('?'));
		}
		
		char separator = '&';
		
		if (result.indexOf('?') <= 0) {
			separator = '?';
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append(result);
		
		String sharedCookie = AdController.getSharedCookie();
		if (!TextUtils.isEmpty(sharedCookie)) {
			try {
				// A cookie shorter than 22 characters makes substring throw; the error is logged
				// and the URL is returned without the ca parameter.
				final String cookiePrefix = sharedCookie.substring(0, 22);
				buffer.append(separator).append("ca").append('=')
											.append(cookiePrefix)
											.append('_').append(campaignKey);		// Combination
			} catch (Throwable e) {
				Logger.logError("!E0165: invalid configuration about uri", e);
			}
		}
		
		return buffer.toString();
	}

		
}
