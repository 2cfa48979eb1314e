/*
 * Square logo image that implements the banner view contract with no-op timing hooks. Its side is
 * the banner height for the smaller display side, and loadImageBitmapTLogo must run before the
 * bitmap shows; the bitmap is recycled on detach.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.AdUtilities;
import com.weldano.tad.sdk.BannerType;

import java.io.IOException;

public final class LogoImageView extends ImageView implements AdBannerView {
	/**
	 * Returned by the getLayoutParams override, so the square size applies whatever
	 * setLayoutParams is given.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public LogoImageView(Context context) {
		super(context);

		this.setScaleType(ScaleType.CENTER_CROP);
		this.setAdjustViewBounds(true);

		// 디스플레이 크기의 작은 쪽 크기를 구한다.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int bannerWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;

		// 배너 높이에 맞춘 정사각형 크기를 구한다.
		this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Width and height both take the banner height, which makes the view square.
		int w = AdConfig.getBannerHeight(bannerWidth);
		this.layoutParams.height = w;
		this.layoutParams.width = w;
	}

	@Override
	public android.view.ViewGroup.LayoutParams getLayoutParams() {
		return this.layoutParams;
	}

	private Bitmap bitmap;

	public final void loadImageBitmapTLogo() throws IOException {
		// 이미지 로딩 및 출력
		this.bitmap = AdUtilities.getInstance().allocScaledImage("res/drawable/t_ad_logo_image_r.png", layoutParams.width);
		setImageBitmap(this.bitmap);
	}

	@Override
	public final void onDetachedFromWindow() {
		// The image is cleared first so the view never draws the recycled bitmap.
		this.setImageBitmap(null);
		AdUtilities.getInstance().recycleImage(this.bitmap);
		super.onDetachedFromWindow();
	}

	@Override
	public void onRollingViewVisibilityChanged(View anchorView, int viewCount) {
		// do nothing
	}

	@Override
	public void refreshTimer() {
		// do nothing
	}

	@Override
	public AdResourceType resourceType() {
		return AdResourceType.Local;
	}

	@Override
	public void setDurationOfExposure(int durationOfExposure) {
		// do nothing
	}

	@Override
	public BannerType type() {
		return BannerType.Logo;
	}
}
