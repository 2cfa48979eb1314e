/*
 * Ties page loading in the popup web view to the activity: a page start creates the progress
 * dialog, a page finish dismisses it, and an update finishes the activity.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.view.webview.PageCallback;

final class PopupWebViewCallback implements PageCallback {
	// Backward reference
	private PopupWebviewActivity activity;

	
	
	
	PopupWebViewCallback (PopupWebviewActivity activity) {
		super();
		
		this.activity = activity;
	}


	
	@Override
	public final void onUpdate() {
		activity.finish();
	}


	@Override
	public final void onPageStarted() {
		activity.createDialog();
	}


	@Override
	public final void onPageFinished() {
		activity.dismissDialog();
	}
}
