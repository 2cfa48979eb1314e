/*
 * Animation listener that ends the privacy dialog activity once its animation completes; start and
 * repeat need no action.
 */
package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

final class PrivacyDialogAnimationListener implements Animation.AnimationListener {
	// Backward reference
	private PrivacyDialogActivity activity;
	

	
	
	PrivacyDialogAnimationListener (PrivacyDialogActivity activity) {
		super();
		
		this.activity = activity;
	}
	

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Cleanup runs before finishing, and the current DialogState name is returned as the
		// result intent's action, so the result records which state was reached.
		activity.cleanup();
		activity.activity.setResult(Activity.RESULT_OK, new Intent().setAction(activity.state.toString()));
        activity.activity.finish();
	}


	@Override
	public final void onAnimationRepeat(Animation animation) {
	}


	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
