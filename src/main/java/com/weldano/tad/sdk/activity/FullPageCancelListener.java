/*
 * Listens for cancellation of the full-page loading dialog and posts a Close event, sent as its
 * ordinal, to the activity's handler, which then finishes the activity.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;
import com.weldano.tad.sdk.BannerEvent;

final class FullPageCancelListener implements DialogInterface.OnCancelListener {
	// Backward reference
	private FullPageActivity activity;
	
	
	
	
	FullPageCancelListener (FullPageActivity activity){
		super();
		
		this.activity = activity;
	}	
	

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the spinner closes the popup through the handler.
		activity.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
	}	
}
