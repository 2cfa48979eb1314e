/*
 * When the dialog is cancelled, stops the popup web view's current load and dismisses the
 * activity's dialog.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

final class WebPopupCancelListener implements DialogInterface.OnCancelListener {
	// Backward reference
	private PopupWebviewActivity activity;
	

	
	
	WebPopupCancelListener (PopupWebviewActivity activity) {
		super();
		
		this.activity = activity;
	}
	

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.webView.stopLoading();
		activity.dismissDialog();
	}	
}
