/*
 * Cancel listener for the privacy dialog that posts a Close event code to the activity's handler.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;
import com.weldano.tad.sdk.BannerEvent;

final class PrivacyDialogCancelListener implements DialogInterface.OnCancelListener {
	// Backward reference
	private PrivacyDialogActivity activity;
	
	
	
	
	PrivacyDialogCancelListener (PrivacyDialogActivity activity){
		super();
		
		this.activity = activity;
	}	
	

	@Override
	public final void onCancel(DialogInterface dialog) {
		// MessageHandler decodes this code with BannerEvent.fromCode, and any event other than
		// AggreementUi finishes the activity.
		activity.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
	}	
}
