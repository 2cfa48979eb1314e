/*
 * Hides and dismisses the full-page activity's loading dialog if one is showing. When the field is
 * already null it does nothing, so it can run any number of times.
 */
package com.weldano.tad.sdk.activity;

final class FullPageDismissTask implements Runnable {
	// Backward reference
	private FullPageActivity activity;

	
	
	FullPageDismissTask (FullPageActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		if (activity.dialog != null) {
			activity.dialog.hide();
			activity.dialog.dismiss();
			// Clearing the field lets the show task build a fresh dialog next time.
			activity.dialog = null;
		}
	}
}
