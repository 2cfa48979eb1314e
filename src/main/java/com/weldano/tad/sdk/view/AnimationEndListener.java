/*
 * Runs once an animation finishes: hides the controller's previous view, then sends that view as
 * the object of a message obtained from the host drawer's handler, which receives it for further
 * handling.
 */
package com.weldano.tad.sdk.view;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.weldano.tad.sdk.AdController;

/**
 * Hides the previous ad view when the animation ends and passes it to the
 * host's handler.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	
	private BannerDrawer host;

	private final AdController adController;
	
	/**
	 * @param host The drawer whose handler receives the previous view.
	 * @param adController The {@link AdController} instance to show advertisement.
	 */
	AnimationEndListener(BannerDrawer host, final AdController adController) {
		this.host = host;
		this.adController = adController;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// getPreviousView must not return null here; it is read twice, and the same view is
		// expected both times since the second read becomes msg.obj.
		adController.getPreviousView().setVisibility(View.INVISIBLE);

		final Message msg = host.handler.obtainMessage();
		msg.obj = adController.getPreviousView();
		msg.sendToTarget();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		//not used
	}

	@Override
	public void onAnimationStart(Animation animation) {
		//not used
	}
}
