/*
 * Holds one ad answer from the server: a cookie, the display duration, the rolling settings, the
 * SDK URL and version, and a list of banners. Parsers fill it through the setters and addBanner,
 * then loadBanners fetches each banner's content on the calling thread before the first banner is
 * handed on to be drawn. Nothing here synchronizes, so filling and reading it from two threads at
 * once needs ordering from outside.
 */
package com.weldano.tad.sdk;

import android.content.Context;

import com.weldano.tad.sdk.view.Transition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 광고 정보를 가지고 있는 클래스이다.
 * 
 */
public final class AdResponse {
	/**
	 * Kept and returned as given; nothing here reads it.
	 */
	private String cookie;

	private int durationTime;

	/**
	 * Read here only by toString.
	 */
	private boolean rollingBanner;

	/**
	 * Used until setRollingAnimationType replaces it. A null passed to that setter is stored as
	 * given.
	 */
	private Transition rollingAnimationType = Transition.SlideInFromRightToLeft;

	/**
	 * Stays 0 until setDisplayType sets it; any int is accepted.
	 */
	private int displayType;

	/// TParty TAd SDK Info
	private String sdkUrl;

	/**
	 * Reported as "1.0" until setSdkVersion is called.
	 */
	private String sdkVersion = "1.0";

	/// Banner Info
	private final ArrayList<Banner> banners = new ArrayList<Banner>(1);

	public AdResponse() {
		super();

		// Defaults to 10. No setter here checks the range of this value.
		durationTime = 10;
	}

	/**
	 * Duration Time을 설정한다.
	 * 
	 * @param time
	 */
	public void setDurationTime(int time) {
		durationTime = time;
	}

	/**
	 * Cookie를 설정한다.
	 * 
	 * @param cookie
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * rolling banner인지 여부를 설정한다.
	 * 
	 * @param rollingBanner
	 */
	public void setRollingBanner(boolean rollingBanner) {
		this.rollingBanner = rollingBanner;
	}

	/**
	 * rolling animation type을 설정한다.
	 * 
	 * @param rollingAnimationType
	 */
	public void setRollingAnimationType(Transition rollingAnimationType) {
		this.rollingAnimationType = rollingAnimationType;
	}

	/**
	 * SDK Url을 설정한다.
	 * 
	 * @param sdkUrl
	 */
	public void setSdkUrl(String sdkUrl) {
		this.sdkUrl = sdkUrl;
	}

	/**
	 * SDK Version을 설정한다.
	 * 
	 * @param sdkVersion
	 */
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * Banner를 추가한다.
	 * 
	 * @param b
	 */
	public void addBanner(Banner b) {
		// Null and duplicate banners are accepted without a check. loadBanners skips null entries.
		banners.add(b);
	}

	/**
	 * Banner 이미지를 로드한다.
	 * 
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void loadBanners(Context context) throws IOException,
			InterruptedException {
		// Banners load one after another on the calling thread. The first IOException or interrupt
		// stops the loop, so later banners stay unloaded.
		for (final Banner banner : banners) {
			if (banner != null) banner.load(context);
		}
	}

	/**
	 * Cookie 값을 얻는다.
	 * 
	 * @return
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * Duration Time을 얻는다.
	 * 
	 * @return
	 */
	public int getDurationTime() {
		return durationTime;
	}

	/**
	 * Rolling Animation Type을 얻는다.
	 * 
	 * @return
	 */
	public Transition getRollingAnimationType() {
		return rollingAnimationType;
	}

	/**
	 * Display Type
	 * 
	 * @return
	 */
	public int getDisplayType() {
		return displayType;
	}

	/**
	 * Sdk Url을 얻는다.
	 * 
	 * @return
	 */
	public String getSdkUrl() {
		return sdkUrl;
	}

	/**
	 * Sdk Version을 얻는다.
	 * 
	 * @return
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Banner Display Type을 설정한다.
	 * 
	 * @param type
	 */
	public void setDisplayType(int type) {
		displayType = type;
	}

	/**
	 * 해당 Banner Instance의 수를 반환한다.
	 * 
	 * @return
	 */
	public int getBannerCount() {
		// Counts null entries too, since addBanner accepts them.
		return banners.size();
	}

	/**
	 * Banner를 가져온다.
	 * 
	 * @return
	 */
	public Banner getFirstBanner() {
		// Throws IndexOutOfBoundsException when no banner has been added, so check getBannerCount
		// first.
		return banners.get(0);
	}

	/**
	 * 배너에 관한 정보를 문자열로 반환하는 역할을 한다.
	 */
	@Override
	public String toString() {
		// With no banners the text ends with the line banners:0.
		final StringBuffer sb = new StringBuffer();
		sb.append("mCookie:").append(cookie).append('\n');
		sb.append("mDurationTime:").append(durationTime).append('\n');
		sb.append("mIsRollingBanner:").append("").append(rollingBanner).append(
				'\n');
		sb.append("mRollingAnimationType:").append(rollingAnimationType).append(
				'\n');
		sb.append("mSdkUrl:").append(sdkUrl).append('\n');
		sb.append("mSdkVersion:").append(sdkVersion).append('\n');
		sb.append("banners:").append(banners.size()).append('\n');

		// Each banner's own toString follows the header lines, one banner per line.
		for (final Banner banner : banners) {
			// A null banner prints as null.
			sb.append(banner).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Banner의 Iterator를 반환해주는 역할을 한다.
	 * 
	 * @return
	 */
	public Iterator bannerIterator() {
		// The iterator runs over the internal list, so calling remove() on it removes the banner
		// from this config.
		return banners.iterator();
	}
}
