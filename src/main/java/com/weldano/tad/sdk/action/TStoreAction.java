/*
 * Handles app-download landing URLs. A URL whose first six characters match the store scheme is
 * handed to a store app by an explicit intent, and any other URL is opened as a plain web link by
 * the base execute.
 */
package com.weldano.tad.sdk.action;

import android.content.Context;
import android.content.Intent;

import com.weldano.tad.sdk.Logger;

final class TStoreAction extends NetworkUrlAction {

	public TStoreAction(Context context, String landingUrl, String notifyUrl) {
		super(context, ActionType.Web, landingUrl, notifyUrl);
	}

	@Override
	public final void execute() {
		if (isNetworkReachable()) {
			String url = getUrl();
			// URLs shorter than seven characters are ignored. The scheme is characters 0 to 5 and
			// the params start at index 9, so a 12-character URL gives three parameter characters.
			if (url.length() < 7)
				return;
			
			String scheme = url.substring(0, 6);
			String params = url.substring(Math.min(9, url.length()));
			if (scheme.equalsIgnoreCase("tstore")) {
				try {
					final String packageName = "com.skt.skaf.A000Z00040";

					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Call from non-activity class
					intent.setClassName(packageName,
							packageName + ".A000Z00040");
					intent.setAction("COLLABE_ACTION");
					intent.putExtra("com.skt.skaf.COL.URI", params.getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

					getContext().startActivity(intent);
				} catch (Throwable e) {
					Logger.logVerbose("!E0015:" + "T store is not installed in your device");
					Logger.logError("!E0015:" + "T store is not installed in your device", e);
					// T-store is not installed.
					this.setUrl("http://m.tstore.co.kr/");
					super.execute();
				}
			} else
			try {
				super.execute();
			}catch (Exception e) {
				Logger.logVerbose("!E0016:Requires Permission Internet: add the permission android.permission.INTERNET in AndroidManifest.xml");
			}
		}
	}
}
