/*
 * Lists the entry and exit effects that AnimationFactory builds; fromCode turns integer codes into
 * these constants.
 */
package com.weldano.tad.sdk.view;

public enum Transition {

	SlideInFromRightToLeft,
	SlideInFromLeftToRight,
	SlideInFromBottomToTop,
	SlideInFromTopToBottom,
	RotateClockwise180OnCenterX,
	SlideInFromRightToLeftOverlay,
	FadeIn,
	RotateClockwise180OnCenterY,
	RotateClockwise180OnLeftYAndFadeOut,
	RotateClockwise180OnBottomX,
	SlideInFromBottomToTopOverlay,
	SlideInFromTopToBottomOverlay,
    RotateClockwise180OnRightYAndFadeOut,
	SlideInFromBottomToTopForPopup,
    FadeInForFullPageBanner,
	NULL;

	public static Transition fromCode(int code) {
		Transition transition = null;
		// Codes are not ordinals. Codes 0 to 7 match their ordinals, 8 repeats code 3, 9 to 12
		// land one ordinal lower, 13 and 14 both give SlideInFromBottomToTopForPopup, and 15 gives
		// ordinal 14. So values()[code] cannot replace this switch. No code yields
		// RotateClockwise180OnRightYAndFadeOut, and unlisted codes return NULL, never a null
		// reference.
		switch (code) {
			case 0:
				transition = SlideInFromRightToLeft;
				break;
			case 1:
				transition = SlideInFromLeftToRight;
				break;
			case 2:
				transition = SlideInFromBottomToTop;
				break;
			case 3:
				transition = SlideInFromTopToBottom;
				break;
			case 4:
				transition = RotateClockwise180OnCenterX;
				break;
			case 5:
				transition = SlideInFromRightToLeftOverlay;
				break;
			case 6:
				transition = FadeIn;
				break;
			case 7:
				transition = RotateClockwise180OnCenterY;
				break;
			case 8:
				transition = SlideInFromTopToBottom;
				break;
			case 9:
				transition = RotateClockwise180OnLeftYAndFadeOut;
				break;
			case 10:
				transition = RotateClockwise180OnBottomX;
				break;
			case 11:
				transition = SlideInFromBottomToTopOverlay;
				break;
			case 12:
				transition = SlideInFromTopToBottomOverlay;
				break;
			case 13:
			case 14:
				transition = SlideInFromBottomToTopForPopup;
				break;
            case 15:
                transition = FadeInForFullPageBanner;
                break;
			default:
				transition = NULL;
				break;
		}
		return transition;
	}

}
