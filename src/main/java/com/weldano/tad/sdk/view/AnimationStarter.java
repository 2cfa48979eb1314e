/*
 * Holds a banner layout and an animation, and starts that animation on the layout when it is run.
 */
package com.weldano.tad.sdk.view;

import android.view.animation.Animation;

final class AnimationStarter implements Runnable {
	private BannerLayout layout;
	private final Animation	animation;

	AnimationStarter(BannerLayout layout,Animation	animation) {
		this.layout = layout;
		this.animation = animation;
	}

	@Override
	public final void run() {
		this.layout.startAnimation(this.animation);
	}
}
