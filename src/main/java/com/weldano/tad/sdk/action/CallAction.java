/*
 * Opens the dialer with a tel: URI built from the phone number, but only when that URL is
 * non-empty and the network state counts as reachable.
 */
package com.weldano.tad.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldano.tad.sdk.Logger;

final class CallAction extends NetworkUrlAction {

	public CallAction(Context context, String phoneNumber, String notifyUrl) {
		super(context, ActionType.Call, "tel:" + phoneNumber, notifyUrl);
	}

	@Override
	public final void execute() {
		if (isNetworkReachable()) {
			try {
					Uri uri = Uri.parse(getUrl());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Call from non-activity class
					getContext().startActivity(intent);
			} catch (Exception e) {
				// An Exception while starting the dialer is logged verbosely and swallowed, so the
				// caller sees no failure.
				Logger.logVerbose("!E0019: Requires Permission CALL_PHONE: add the permission android.permission.CALL_PHONE in AndroidManifest.xml");
			}
		}
	}
}
