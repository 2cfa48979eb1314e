/*
 * Advances a RollingView to its next child and wraps after the last one. It takes the out and in
 * animations from each child's AnimationPair in animationMap, then reports the newly shown child
 * through dispatchVisibilityChanged.
 */
package com.weldano.tad.sdk.view;

final class FlipRunnable implements Runnable {

    private RollingView flipper;

	FlipRunnable(RollingView flipper) {
        this.flipper = flipper;
	}

	@Override
	public final void run() {

        final int currentIndex = flipper.getDisplayedChild();
        // Example: with 3 children, index 2 moves to 0. The view needs at least one child, and
        // both children need an animationMap entry.
        final int nextIndex = (currentIndex + 1) % flipper.getChildCount();

        final AnimationPair currentAnimations = flipper.animationMap.get(flipper.getChildAt(currentIndex));
        final AnimationPair nextAnimations = flipper.animationMap.get(flipper.getChildAt(nextIndex));

        if (currentAnimations.outAnimation == null)
            flipper.setOutAnimation(AnimationFactory.createFillSet(null));
        else
            flipper.setOutAnimation(currentAnimations.outAnimation);

        flipper.setInAnimation(nextAnimations.inAnimation);
        flipper.showNext();

        flipper.dispatchVisibilityChanged(flipper.getChildAt(nextIndex));
	}
}
