/*
 * A RelativeLayout that shows one ad banner centred at full width, with an optional landing icon
 * pinned to its top-right corner. It forwards the AdBannerView calls it receives to the most
 * recent AdBannerView passed to setBannerView.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.BannerType;

/**
 * 배너 컨테이너
 *
 */
public final class BannerContainer extends RelativeLayout implements AdBannerView {

	private AdBannerView bannerView;

	public BannerContainer(Context context) {
		super(context);
	}

	/**
	 * A null bitmap adds nothing. The cast needs the icon's layout params to be
	 * RelativeLayout.LayoutParams already, and the two rules then pin the icon to the top-right
	 * corner.
	 */
	public final void addLandingIcon(Bitmap bitmap) {
		if (bitmap != null) {
            LandingIconView landingIcon = new LandingIconView(getContext());
            landingIcon.loadImage(bitmap);
            LayoutParams lp = (LayoutParams) landingIcon.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(landingIcon, lp);
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * These delegates do nothing or return null until setBannerView has received an AdBannerView.
	 */
	@Override
	public final void onRollingViewVisibilityChanged(View child, int visibility) {
		if (bannerView != null) {
			bannerView.onRollingViewVisibilityChanged(child, visibility);
		}
	}

	@Override
	public final void refreshTimer() {
		if (bannerView != null) {
			bannerView.refreshTimer();
		}
	}

	@Override
	public final AdResourceType resourceType() {
		if (bannerView != null) {
			return bannerView.resourceType();
		}
		return null;
	}

	/**
	 * A null view is ignored. A view that is not an AdBannerView is still added, but delegation
	 * keeps the earlier banner. Earlier children are never removed.
	 */
	public final void setBannerView(View view) {
		if (view == null) return;

		View landingIcon = null;

		// Whatever child sits at index 0 is raised above the new banner afterwards, which keeps an
		// icon added first visible. bringToFront moves that child to the end of the child list, so
		// on a later call index 0 holds the next-oldest child instead.
		if (getChildCount() > 0) landingIcon = getChildAt(0);

		if (view instanceof AdBannerView) bannerView = (AdBannerView) view;
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(view, lp);
        if (landingIcon != null) landingIcon.bringToFront();

	}

	@Override
	public final void setDurationOfExposure(int duration) {
		if (bannerView != null) {
			bannerView.setDurationOfExposure(duration);
		}
	}

	@Override
	public final BannerType type() {
		if (bannerView != null) {
			return bannerView.type();
		}
		return null;
	}
}
