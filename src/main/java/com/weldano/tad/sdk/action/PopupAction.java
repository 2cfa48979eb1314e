/*
 * Opens a web landing page inside AdPopupView, passing the popup settings and the tracked URL as
 * intent extras. execute delegates to retry with orientation value 1, while retry itself takes the
 * orientation as a parameter.
 */
package com.weldano.tad.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.activity.PopupType;

final class PopupAction extends NetworkUrlAction {
	private String campaignKey;
	private int rowSpan = 0, colSpan = 0;

	public PopupAction(Context context, String cid, String landingUrl, String notifyUrl, int heightOfLandscape, int heightOfPortrait) {
		super(context, ActionType.Web, landingUrl, notifyUrl);
		// The landscape height is stored as rowSpan and the portrait height as colSpan, and they
		// travel under those extra keys.
		this.campaignKey = cid; rowSpan = heightOfLandscape; colSpan = heightOfPortrait;
	}

	@Override
	public final void execute() {
		this.retry(1);
	}
	
	@Override
	public void retry(int screenOrientation) {
		if (isNetworkReachable()) {
			try {
				Intent intent = new Intent(getContext(), AdPopupView.class);
				Bundle bundles = new Bundle();
				bundles.putInt("PopupType", PopupType.WebPopup.ordinal());
				bundles.putInt("rowSpan", rowSpan);
				bundles.putInt("colSpan", colSpan);
				bundles.putInt("delay", 0);
				
				bundles.putInt("screenOrientation", screenOrientation);
				// The tracked URL is rebuilt on each call from the unchanged landing URL, so
				// repeated launches do not stack parameters.
				bundles.putString("url", buildTrackedUrl(this.getUrl(), this.campaignKey));
				
				intent.putExtras(bundles);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Call from non-activity class
				getContext().startActivity(intent);
			} catch (Exception e) {
				Logger.logError("!E0018: failed to open popup", e);
			}
		}
	}
	
}
