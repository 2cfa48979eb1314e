/*
 * Runnable that dismisses the popup activity's dialog only while it is showing, then clears the
 * field; a dialog that exists but is not showing stays in place.
 */
package com.weldano.tad.sdk.activity;

final class DismissProgressDialogTask implements Runnable {
	// Backward reference
	private PopupWebviewActivity activity;

	
	
	DismissProgressDialogTask (PopupWebviewActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
