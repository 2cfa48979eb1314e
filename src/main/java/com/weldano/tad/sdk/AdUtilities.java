/*
 * Loads, scales and recycles ad bitmaps through one shared instance. A URL starting with "res" is
 * decoded by AdResponseXml, and any other URL is downloaded. Every public method is synchronized
 * on that instance, so only one of these loads or recycles runs at a time across threads.
 */
package com.weldano.tad.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 광고에서 사용하는 이미지 관련 함수를 모아놓은 클래스이다.
 */
public final class AdUtilities {
	private static final AdUtilities instance = new AdUtilities();

	private AdUtilities() {
	}

	public static final AdUtilities getInstance() {
		return instance;
	}

	/**
	 * Returns null for a null or empty URL without touching AdResponseXml; otherwise returns
	 * whatever the decode or download call returns.
	 */
	public synchronized Bitmap allocImage(String url) throws IOException, InterruptedException {
		if (TextUtils.isEmpty(url)) return null;

		Bitmap bmp = null;

		try {
			if(url.startsWith("res")) {
				bmp = AdResponseXml.decodeImage(url);
			} else {
				bmp = AdResponseXml.downloadImage(url);
			}
		} catch (InterruptedException e) {
			// The interruption is logged and rethrown, so a caller cancelling a load still sees
			// InterruptedException.
			Logger.logError("!E0119: AdUtilities.allocImage", e);
			throw e;
		} catch (OutOfMemoryError e) {
			if (null != bmp) AdResponseXml.recycleBitmap(bmp);
			Logger.logError("!E0120: AdUtilities.allocImage", e);
			throw e;
		}
		return bmp;
	}

	/**
	 * Scaled된 이미지를 불러오는 역할을 한다.
	 * 
	 * @param url
	 * @param size
	 * @return
	 * @throws IOException
	 */
	public synchronized Bitmap allocScaledImage(String url, int size) throws IOException {
		// An empty URL gives null, as in allocImage, so callers must handle a missing scaled
		// bitmap.
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		Bitmap bmp = null;

		if(url.startsWith("res")) {
			bmp = AdResponseXml.decodeScaledImage(url, size);
		} else {
			bmp = AdResponseXml.downloadScaledImage(url, size);
		}

		return bmp;
	}
	
	/**
	 * 해당된 이미지를 reset해준다.
	 * 
	 * @param bmp
	 * @return
	 */
	public synchronized boolean recycleImage(Bitmap bmp) {
		AdResponseXml.recycleBitmap(bmp);
		return true;
	}
}
