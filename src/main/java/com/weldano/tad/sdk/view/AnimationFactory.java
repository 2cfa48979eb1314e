/*
 * Builds the Android view animations that show and hide banner content for each Transition.
 * createTransition gives the entering animation and createExitTransition the leaving one for the
 * same type, so a caller pairs them on the incoming and outgoing views.
 * createFullPageBannerAnimation covers the full-page fade, and createFillSet supplies an empty
 * timed placeholder. Most animations last 500 ms, the rotate-style entries wait 500 ms so that the
 * matching exit finishes first, and the popup pair runs for 1000 ms. Any type without a case
 * yields null, which callers must handle.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 애니메이션 요청을 받아서 적절한 애니메이션 객체를 생성해주는 Factory
 *
 */
public final class AnimationFactory {

	private AnimationFactory() {
	}

	/**
	 * Returns an AnimationSet with no child animations, so it moves, scales and fades nothing. It
	 * still runs for 500 ms, fires the listener's callbacks and, with fill after on, holds its end
	 * state. FlipRunnable uses it as the out animation when the current child has no exit
	 * animation.
	 */
	public static Animation createFillSet(final Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);
		set.setDuration(500);
		set.setAnimationListener(listener);
		set.setFillEnabled(true);
        set.setFillAfter(true);

        return set;
	}

	/**
	 * 리스너 없이 createTransition 메소드를 호출한다.
	 * @param type Transition 타입
	 * @return Animation 객체
	 */
	public static Animation createTransition(final Transition type) {
		return createTransition(type, null);
	}

	/**
	 * Each call builds a new object and attaches listener; a null listener means no callbacks. The
	 * Overlay variants enter exactly like their plain counterparts and differ only in
	 * createExitTransition. NULL and FadeInForFullPageBanner have no case and return null, and a
	 * null type makes the enum switch throw a NullPointerException.
	 */
	public static Animation createTransition(final Transition type, final Animation.AnimationListener listener) {
        Animation animation = null;

		switch (type) {
			case SlideInFromRightToLeft:
			case SlideInFromRightToLeftOverlay:
				// Fades from transparent to opaque while sliding in from one own width to the
				// right. RELATIVE_TO_SELF 1.0f means the view's own width, so a 320 px wide view
				// starts 320 px right of its place. Passing true makes both children share the
				// set's interpolator.
				animation = new AnimationSet(true);
                ((AnimationSet)animation).addAnimation(new AlphaAnimation(0.0f, 1.0f));
                ((AnimationSet)animation).addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                ));
                // Setting the duration on the set applies it to both children, so the fade and the
                // slide run together.
                animation.setDuration(500);
                animation.setAnimationListener(listener);
				break;
			case SlideInFromLeftToRight:
                // Mirrors the case above: the slide starts one own width to the left (-1.0f).
                animation = new AnimationSet(true);
                ((AnimationSet)animation).addAnimation(new AlphaAnimation(0.0f, 1.0f));
                ((AnimationSet)animation).addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                ));
				animation.setAnimationListener(listener);
				animation.setDuration(500);
				break;
			case SlideInFromBottomToTopOverlay:
            case SlideInFromBottomToTop:
                animation = new AnimationSet(true);
                ((AnimationSet)animation).addAnimation(new AlphaAnimation(0.0f, 1.0f));
                ((AnimationSet)animation).addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                ));
                animation.setDuration(500);
                animation.setAnimationListener(listener);
				break;
            case SlideInFromTopToBottom:
			case SlideInFromTopToBottomOverlay:
                animation = new AnimationSet(true);
                ((AnimationSet)animation).addAnimation(new AlphaAnimation(0.0f, 1.0f));
				((AnimationSet)animation).addAnimation(new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f
                ));
                animation.setDuration(500);
                animation.setAnimationListener(listener);
				break;
			case RotateClockwise180OnCenterX:
				// Grows the height from zero to full about the centre while the width stays at 1,
				// so the view opens like the second half of a flip.
				animation = new ScaleAnimation(
						1.0f, 1.0f,
						0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				// The 500 ms offset equals the matching exit's duration, which first collapses the
				// outgoing view to zero height, so the new view opens only after the old one has
				// closed and the entry ends at 1000 ms.
				animation.setStartOffset(500);
				animation.setDuration(500);
				animation.setAnimationListener(listener);
				break;
			case RotateClockwise180OnCenterY:

				animation = new ScaleAnimation(
						0.0f, 1.0f,
						1.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setStartOffset(500);
				animation.setDuration(500);
				animation.setAnimationListener(listener);
				break;
			case RotateClockwise180OnLeftYAndFadeOut:
				// X scale runs from -1 (mirrored) to 1 with the pivot on the left edge, so the
				// view unfolds as if it were turning on that side. The entry has no alpha part.
				animation = new ScaleAnimation(
						-1.0f, 1.0f,
						1.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setStartOffset(500);
				animation.setDuration(500);
				animation.setAnimationListener(listener);
				break;
			case RotateClockwise180OnBottomX:
				animation = new ScaleAnimation(
						1.0f, 1.0f,
						0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				animation.setStartOffset(500);
				animation.setDuration(500);
				animation.setAnimationListener(listener);
				break;
            case RotateClockwise180OnRightYAndFadeOut:
				animation = new ScaleAnimation(
						-1.0f, 1.0f,
						1.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setStartOffset(500);
				animation.setDuration(500);
				animation.setAnimationListener(listener);
				break;
            case FadeIn:
                animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                animation.setAnimationListener(listener);
                break;

            case SlideInFromBottomToTopForPopup:
                // The set's own duration is left unset, and each child gets 1000 ms, so the popup
                // fades in while it rises one own height over a full second.
                animation = new AnimationSet(true);

                final Animation alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(1000);
                ((AnimationSet)animation).addAnimation(alpha);

                final Animation flyIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                flyIn.setDuration(1000);
                ((AnimationSet)animation).addAnimation(flyIn);

                animation.setAnimationListener(listener);
                break;
		}

		return animation;
	}

    /**
     * Only FadeInForFullPageBanner produces an animation; every other type returns null. The
     * platform fade_out resource takes the view from opaque to transparent, the duration is cut to
     * 300 ms, and fill after keeps the view invisible once the fade ends. context serves only to
     * load that resource.
     */
    public static Animation createFullPageBannerAnimation(final Transition type
            , Animation.AnimationListener listener
            , final Context context) {
        Animation animation = null;

        switch(type) {
        case FadeInForFullPageBanner:
            animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(listener);
            break;
        }

        return animation;
    }

	public static Animation createExitTransition(final Transition type) {
		return createExitTransition(type, null);
	}

	/**
	 * Returns the leaving animation that pairs with createTransition's result for the same type.
	 * The Overlay variants return null, so the outgoing view stays put while the new one slides
	 * over it; NULL and FadeInForFullPageBanner also return null. Each non-null result gets fill
	 * after with fill before off, so the view keeps its final off-screen, collapsed or transparent
	 * state instead of snapping back.
	 */
	public static Animation createExitTransition(final Transition type, final Animation.AnimationListener listener) {
		Animation animation = null;

		switch (type) {
		case SlideInFromRightToLeftOverlay:
			break;
		case SlideInFromRightToLeft:
			// Slides the outgoing view one own width to the left, making room for the entry that
			// comes in from the right.
			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(listener);
			break;
		case SlideInFromLeftToRight:
			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(listener);
			break;
		case SlideInFromBottomToTopOverlay:
			break;
		case SlideInFromTopToBottomOverlay:
			break;
		case SlideInFromBottomToTop:
			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(listener);
			break;
		case SlideInFromTopToBottom:
			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(listener);
			break;
		case FadeIn:
			animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			animation.setAnimationListener(listener);
			break;
        case RotateClockwise180OnCenterX:
            // Collapses the height to zero about the centre in 500 ms: the first half of the flip
            // that the entry finishes after its offset.
            animation = new ScaleAnimation(
                    1.0f, 1.0f,
                    1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setAnimationListener(listener);
            break;
        case RotateClockwise180OnCenterY:
            animation = new ScaleAnimation(
                    1.0f, 0.0f,
                    1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setAnimationListener(listener);
            break;
        case RotateClockwise180OnLeftYAndFadeOut:
			// Scaling X from 1 to -1 about the left edge mirrors the view over that side while the
			// alpha child fades it out, and both parts take the set's 500 ms.
			animation = new AnimationSet(true);
			((AnimationSet)animation).addAnimation( new ScaleAnimation(
						1.0f, -1.0f,
						1.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f) );
			((AnimationSet)animation).addAnimation( new AlphaAnimation(1.0f, 0.0f) );
            animation.setDuration(500);
            animation.setAnimationListener(listener);
			break;
        case RotateClockwise180OnBottomX:
            animation = new ScaleAnimation(
                    1.0f, 1.0f,
                    1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(listener);
            break;
        case RotateClockwise180OnRightYAndFadeOut:
			animation = new AnimationSet(true) ;
            ((AnimationSet)animation).addAnimation( new ScaleAnimation(
                        1.0f, -1.0f,
                        1.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f) );
            ((AnimationSet)animation).addAnimation( new AlphaAnimation(1.0f, 0.0f) );
            animation.setDuration(500);
            animation.setAnimationListener(listener);
			break;
        case SlideInFromBottomToTopForPopup:
            animation = new AnimationSet(true) ;

            final Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(1000);
            ((AnimationSet)animation).addAnimation(alpha);

            final Animation flyIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            flyIn.setDuration(1000);
            ((AnimationSet)animation).addAnimation(flyIn);

            animation.setAnimationListener(listener);
            break;
		}

		if (animation != null) {
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
            animation.setFillBefore(false);
		}

		return animation;
	}

}
