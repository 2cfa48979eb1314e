package com.weldano.tad.sdk.view;

final class FlipRunnable implements Runnable {

    private RollingView flipper;

	FlipRunnable(RollingView flipper) {
        this.flipper = flipper;
	}

	@Override
	public final void run() {

        // The index wraps, so with 3 children and child 2 shown, the next is 0. Zero children
        // throws ArithmeticException. Both children must have animationMap entries, or the field
        // reads throw NullPointerException.
        final int currentIndexPreFlipper = flipper.getDisplayedChild();
        final int nextIndexLatterFlipper = (currentIndexPreFlipper + 1) % flipper.getChildCount();

        final AnimationPair animationsPre = flipper.animationMap.get(flipper.getChildAt(currentIndexPreFlipper));
        final AnimationPair animations = flipper.animationMap.get(flipper.getChildAt(nextIndexLatterFlipper));

        if (animationsPre.outAnimation == null)
            flipper.setOutAnimation(AnimationFactory.createFillSet(null));
        else
            flipper.setOutAnimation(animationsPre.outAnimation);

        flipper.setInAnimation(animations.inAnimation);
        flipper.showNext();

        // This runs after showNext, so listeners see the child that is now displayed.
        flipper.dispatchVisibilityChanged(flipper.getChildAt(nextIndexLatterFlipper));
	}
}
