/*
 * Constant names are the row keys getAllSdkSettings reads.
 */
package com.weldano.tad.sdk.settings;

public enum SdkKey {
	/**
	 * Sdk version
	 */
	SdkVersion,
	
	
	/**
	 * The apk path
	 */
	SdkApkPath
}
