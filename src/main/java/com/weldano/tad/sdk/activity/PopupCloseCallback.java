/*
 * Update listener that finishes the popup web view activity whenever it is notified of an update.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.view.UpdateListener;

final class PopupCloseCallback implements UpdateListener {	
	// Backward reference
	private PopupWebviewActivity activity;

	
	
	
	PopupCloseCallback (PopupWebviewActivity activity){
		super();
		this.activity = activity;
	}	
	

	@Override
	public final void onUpdate() {
		activity.finish();		
	}	
}
