package com.weldano.tad.sdk.activity;

/*
 * Whether a banner was shown
 */

public enum BannerState {
	BannerShowed,
	BannerNotShowed;
}
