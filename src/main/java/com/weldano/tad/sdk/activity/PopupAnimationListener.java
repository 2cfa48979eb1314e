/*
 * Finishes the popup web view's host activity when the animation it listens to ends. Start and
 * repeat are ignored, so the end of the animation is the only trigger.
 */
package com.weldano.tad.sdk.activity;

import android.view.animation.Animation;

final class PopupAnimationListener implements Animation.AnimationListener {
	// Backward reference
	private PopupWebviewActivity activity;
	

	
	
	PopupAnimationListener (PopupWebviewActivity activity) {
		super();
		
		this.activity = activity;
	}
	

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The popup's closing animation has ended, so the host activity goes.
		activity.activity.finish();
	}


	@Override
	public final void onAnimationRepeat(Animation animation) {
	}


	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
