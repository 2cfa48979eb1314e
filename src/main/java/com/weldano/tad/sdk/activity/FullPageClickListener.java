/*
 * Sends every click it receives to the full-page activity's finish method, so each source wired to
 * this listener closes the popup the same way.
 */
package com.weldano.tad.sdk.activity;

import android.view.View;

final class FullPageClickListener implements View.OnClickListener {
	// Backward reference
	private FullPageActivity activity;
	
	
	
	
	FullPageClickListener (FullPageActivity activity){
		super();
		
		this.activity = activity;
	}	
	

	@Override
	public final void onClick(View view) {
		// The close button, a click on the ad and the end of its display time all close the popup;
		// the view may be null.
		activity.finish();
	}	
}
