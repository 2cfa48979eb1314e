/*
 * Process-wide singleton that decides whether an offered SDK version is newer than the stored one
 * and, if so, starts one background download of it. isNewerVersion compares the stored version
 * from AdSettingsStore with the offered one. requestUpdate then names the target file, wraps it in
 * a LocalBannerSource and hands it, the URL and the completion callback to an UpdateDownloader.
 * The downloader field is only ever assigned here, so at most one download starts per process.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.weldano.tad.sdk.settings.AdSettingsStore;

import java.util.StringTokenizer;

public final class AdLoaderManager {
	private final static AdLoaderManager instance = new AdLoaderManager();

    private UpdateDownloader downloader; 
    
	private AdLoaderManager() { }

	public static AdLoaderManager getInstance() {
		return instance;
	}

	/**
	 * Splits both versions on dots and spaces. It returns true only when the first parts match
	 * exactly and the second part of newVersion is numerically larger. Examples: "1.2" to "1.3" is
	 * true; "1.9" to "2.0" and "1.3" to "1.3" are false; "1" to "1.1" is false because one side
	 * has no second part. Parts after the second are ignored, and a non-numeric second part makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static boolean isNewerVersion(String currVersion, String newVersion) {
		boolean updated = false;
		
		if(TextUtils.isEmpty(currVersion) || TextUtils.isEmpty(newVersion)) return false;
		
		StringTokenizer currTokenizer = new StringTokenizer(currVersion, ". ");
		StringTokenizer newTokenizer = new StringTokenizer(newVersion, ". ");
		
		if(currTokenizer.hasMoreElements() == true && newTokenizer.hasMoreElements() == true) {
			String currMajorVersion = currTokenizer.nextToken();
			String newMajorVersion = newTokenizer.nextToken();
			
			if(TextUtils.isEmpty(currMajorVersion) || TextUtils.isEmpty(newMajorVersion)) {
				return false;
			}
			
			// only a newer minor version within the same major version counts as an update
			if(currMajorVersion.equals(newMajorVersion)) {
				if(currTokenizer.hasMoreElements() == true && newTokenizer.hasMoreElements() == true) {
					String currMinorVersion = currTokenizer.nextToken();
					String newMinorVersion = newTokenizer.nextToken();

					if(TextUtils.isEmpty(currMinorVersion) || TextUtils.isEmpty(newMinorVersion))
						return false;

					int currMinorVersionInt = Integer.parseInt(currMinorVersion);
					int newMinorVersionInt = Integer.parseInt(newMinorVersion);
					
					if (newMinorVersionInt > currMinorVersionInt) {
						updated = true;
					}
					else {
						updated = false;
					}
					
				}
			}
		}
		else
			updated = false;
		
		return updated;
	}
	
	public final void requestUpdate(Context ctx, String sdkUrl, String newVersion, AdResourceReleaser onComplete) {
		// Does nothing once a downloader exists or when the stored version is not older, so
		// repeated calls cannot start a second download.
		if(downloader == null && isNewerVersion(AdSettingsStore.getSdkVersion(ctx), newVersion)) {
			// Builds the file name from the new version, for example "1.3" gives "T_AD_1.3.tad".
			StringBuffer fileName = new StringBuffer("T_AD_").append(newVersion).append(".tad");
			
			StorageLocation location = new LocalBannerSource(ctx, fileName.toString());
			
			downloader = new UpdateDownloader(ctx, location, sdkUrl, newVersion, onComplete);
			downloader.start();
		}
	}
}
