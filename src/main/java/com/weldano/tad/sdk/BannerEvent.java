/*
 * Banner event kinds with an integer code for each. fromCode maps codes 0 to 14 onto the constants
 * in declaration order, so fromCode(e.ordinal()) returns e for every constant.
 */
package com.weldano.tad.sdk;

public enum BannerEvent {
	NULL
	, BandBanner
	, BannerShow
	, BannerNotShow
	, Draw
	, HouaseBannerInit
	, HouseBanner
	, BannerDownloadCompleted
	, BandBannerInit
	, FullBanner
	, InitializeProperties
	, RefreshTimerOnView
	, AggreementUi
	, Close
	, HideBannerToCloseBanner;

	public static BannerEvent fromCode(int code) {

		switch (code) {
			case 0 :
				return NULL;
			case 1 :
				return BandBanner;
			case 2 :
				return BannerShow;
			case 3 :
				return BannerNotShow;
			case 4 :
				return Draw;
			case 5 :
				return HouaseBannerInit;
			case 6 :
				return HouseBanner;
			case 7 :
				return BannerDownloadCompleted;
			case 8 :
				return BandBannerInit;
			case 9 :
				return FullBanner;
			case 10 :
				return InitializeProperties;
			case 11 :
				return RefreshTimerOnView;
			case 12 :
				return AggreementUi;
			case 13 :
				return Close;
			case 14 :
				return HideBannerToCloseBanner;
			default :
				// Any code outside 0 to 14, for example -1 or 15, throws instead of falling back
				// to NULL.
				throw new RuntimeException("unknown value");
		}

	}
}
