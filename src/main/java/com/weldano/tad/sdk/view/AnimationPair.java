package com.weldano.tad.sdk.view;

import android.view.animation.Animation;

/**
 * in, out 애니메이션에 대한 binder 클래스
 *
 */
final class AnimationPair {

	/**
	 * Either may be null. FlipRunnable replaces a null out animation with a fill set but passes in
	 * animation as given.
	 */
	public Animation inAnimation;
	public Animation outAnimation;

	AnimationPair(final Animation in, final Animation out) {
		inAnimation = in;
		outAnimation = out;
	}

}
