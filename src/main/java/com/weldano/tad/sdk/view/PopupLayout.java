package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 팝업 배너
 * 
 */
public final class PopupLayout extends LinearLayout {
	public PopupLayout(Context context) {
		super(context);
	}

	/**
	 * 팝업 진입 애니메이션을 시작한다.
	 * 
	 * @param listener
	 *            애니메이션 리스너
	 */
	public final void onCreateViewLifeCycle(Animation.AnimationListener listener) {
		// The listener is not used on entry. Only the exit animation reports to it.
		this.setAnimationCacheEnabled(false);
		Animation anim = AnimationFactory.createTransition(Transition.SlideInFromBottomToTopForPopup);
		this.startAnimation(anim);
	}

	/**
	 * 애니메이션 리스너를 설정하고 시작한다. 
	 * 
	 * @param listener
	 *            애니메이션 리스너
	 */
	public final void onDestroyViewLifeCycle(Animation.AnimationListener listener) {
		this.setAnimationCacheEnabled(false);
		// Exit is built from the same transition as entry and carries the listener.
		Animation anim = AnimationFactory.createExitTransition(Transition.SlideInFromBottomToTopForPopup, listener);
		this.startAnimation(anim);
	}
}
