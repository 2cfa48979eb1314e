package com.weldano.tad.sdk.action;

import android.content.Context;

import com.weldano.tad.sdk.Logger;

/**
 * Opens the landing URL with a tracking parameter appended.
 */
final class TrackedWebAction extends NetworkUrlAction {
	private String campaignKey;

	public TrackedWebAction(Context context, String cid, String landingUrl, String notifyUrl) {
		super(context, ActionType.Web, landingUrl, notifyUrl);
		this.campaignKey = cid;
	}
	
	@Override
	public final void execute() {
		try {
			if (isNetworkReachable()) {
				// The tracked URL is used for this launch only; the landing URL is kept, so repeated
				// clicks do not stack parameters.
				final String landingUrl = this.getUrl();
				this.setUrl(TrackedWebAction.buildTrackedUrl(landingUrl, this.campaignKey));
				try {
					super.execute();
				} finally {
					this.setUrl(landingUrl);
				}
			}
		} catch (Exception e) {
			Logger.logVerbose("!E0020: Requires Permission Internet: add the permission android.permission.INTERNET in AndroidManifest.xml");
		}
	}

}
