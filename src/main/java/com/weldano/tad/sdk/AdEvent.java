/*
 * Names the jobs that BannerHandler and others post through AdAsyncManager.enqueue, such as
 * downloading ads or closing the view.
 */
package com.weldano.tad.sdk;

public enum AdEvent {
	DownloadAd,
	FetchBanner,
	Exit,
	DownloadInfo,
	CheckLiveUpdate,
	InitializeBannerContextProperties,
	HideBanner, ShowHouaseBanner,
	InitializeSdkContextProperties,
	FinalizeSdkContextProperties, CloseAdView,
}
