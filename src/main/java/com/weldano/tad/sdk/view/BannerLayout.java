/*
 * Full-size relative layout for a banner that can pin a landing icon to its top right corner and
 * fade out as a full-page banner when it is destroyed. The exit animation is started through a
 * posted AnimationStarter instead of directly.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class BannerLayout extends RelativeLayout {
	public BannerLayout(Context context) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	}

	protected final void addLandingIcon(final Bitmap image, final int anchorId) {
		// A null icon adds nothing; the icon's top lines up with the view whose id is anchorId.
		if (image == null) {
			return;
		}

		// 아이콘 / right-top
		LandingIconView view = new LandingIconView(this.getContext());
		view.loadImage(image);
		// The cast relies on LandingIconView returning RelativeLayout parameters from
		// getLayoutParams.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_TOP, anchorId);
		this.addView(view, lp);
		// Raised so the icon draws above the banner it overlaps.
		view.bringToFront();
	}

	/**
	 * 생성 시에는 아무것도 하지 않는다.
	 * 
	 * @param listener
	 *            애니메이션 리스너
	 */
	public final void onCreateViewLifeCycle(Animation.AnimationListener listener) {
	}

	/**
	 * 애니메이션 리스너를 설정하고 시작한다. 
	 * 
	 * @param listener
	 *            애니메이션 리스너
	 */
	public final void onDestroyViewLifeCycle(Animation.AnimationListener listener) {
		this.setAnimationCacheEnabled(false);
		Animation anim = AnimationFactory.createFullPageBannerAnimation(Transition.FadeInForFullPageBanner, listener, this.getContext());
		// Posting delays the start until the layout's message queue reaches it on the UI thread.
		post(new AnimationStarter(this, anim));
	}
}
