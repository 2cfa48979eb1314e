/*
 * Contract shared by the ad banner views. A rolling container uses it to report which child became
 * visible and to reset rolling timing, and callers use it to ask for the resource and banner type.
 */
package com.weldano.tad.sdk.view;

import android.view.View;

import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.BannerType;

/**
 * 광고의 한방식을 나타낸다.
 * 
 */
public interface AdBannerView {
	public void setDurationOfExposure(int durationOfExposure);

	/**
	 * RollingView passes the child that became visible as anchorView and its own child count as
	 * viewCount.
	 */
	public void onRollingViewVisibilityChanged(View anchorView, int viewCount);

	/**
	 * @return 리소스 타입
	 */
	public AdResourceType resourceType();

	/**
	 * @return 배너의 타입
	 */
	public BannerType type();

	/**
	 * 롤링을 시작할수 있도록 타이머를 조정해 준다.
	 */
	public void refreshTimer();
}
