/*
 * Shows a cancellable progress spinner with a transparent window, owned by the full-page activity,
 * and stores it in the activity's dialog field. The dismiss task later finds and clears it there.
 * Cancelling the spinner goes to the activity's cancel listener, which closes the popup.
 */
package com.weldano.tad.sdk.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

final class FullPageShowTask implements Runnable {
	// Backward reference
	private FullPageActivity activity;
	

	
	
	FullPageShowTask (FullPageActivity activity) {
		super();
		
		this.activity = activity;
	}
	

	@Override
	public final void run() {
		// A dialog is built only when none exists, so repeated posts never stack a second spinner.
		if (activity.dialog == null) {
            activity.dialog = new Dialog(activity.activity);

            activity.dialog.setOwnerActivity(activity.activity);
            activity.dialog.setContentView(new ProgressBar(activity.activity));
            // Cancelling is allowed so the back key can leave while the ad is still loading.
            activity.dialog.setCancelable(true);
            activity.dialog.setOnCancelListener(activity.cancelListener);
            // The transparent window leaves only the spinner visible.
            activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.dialog.show();
		}
	}
}
