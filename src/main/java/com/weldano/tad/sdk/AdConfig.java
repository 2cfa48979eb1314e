/*
 * Holds process-wide settings: log level, test-mode switch, server base URL, request paths and
 * media URLs. All of them are chosen once in a static block from a fixed server environment, and a
 * banner height is derived from screen width. Other classes read the public static fields
 * directly, so changing the chosen environment changes every request target at once.
 */
package com.weldano.tad.sdk;

import android.util.Log;

public final class AdConfig {

	//
	// Global properties
	//
	public final static String version = "2.30.28.2";
	static int logLevel = Log.ERROR;

	public static boolean testMode = false;
	public static String baseUrl;
	public static String privateInfoPath;
	public static String appInfoPath;
	public static String inappUrl;	
	public static String videoUrl;
	
	/* 
	 * The servers that Ad Banner depends on.
	 */
	static {
		// mode is a constant with no case of its own below, so only the default branch ever runs,
		// giving verbose logging and test mode off.
		final ServerEnvironment mode = ServerEnvironment.WeldaNoForSales;
		
		switch( mode) {
		case IncrossTerminalForDev:
			logLevel = Log.ERROR;

			testMode = false;
			baseUrl = "http://192.168.1.172/testserver/";
			privateInfoPath = "info_private.php";
			appInfoPath = "info_inapp.php";
			inappUrl = "http://192.168.1.172/testserver/inapp_ad_1.php/";
			videoUrl = "http://203.0.113.10/test/youtube/vd.php";
			break;
		case WeldaNoForDev:
			logLevel = Log.ERROR;

			testMode = false;
			baseUrl = "http://app.adnetwork.example/";
			privateInfoPath = "privateinfo.do";
			appInfoPath = "appinfo.do";
			inappUrl = "http://203.0.113.10:15000/bin/InappRequest";
			videoUrl = "http://203.0.113.10/test/youtube/vd.php";
			break;
		case PopupViewerForContentsDelveloper:
			logLevel = Log.ERROR;

			testMode = true;
			baseUrl = "http://app.adviewer.example/";
			privateInfoPath = "";
			appInfoPath = "appinfo.do";
			inappUrl = "http://ad.adviewer.example:15000/bin/InappRequest/";
			videoUrl = "http://203.0.113.10/test/youtube/vd.php";
			break;
		default:
			logLevel = Log.VERBOSE;

			testMode = false;
			baseUrl = "http://app.adnetwork.example/";
			privateInfoPath = "privateinfo.do";
			appInfoPath = "appinfo.do";
			inappUrl = "http://ad.adnetwork.example:15000/bin/InappRequest/";
			videoUrl = "http://203.0.113.10/test/youtube/vd.php";
			break;
		}
	}
	
	/**
	 * Accoding to the width, height of ad covers a whole row of device screen. 
	 */
	private static int bannerHeight = -1;
	
	//
	// Methods
	//
	
	public final static int getBannerHeight(int width) {
		// -1 marks "not computed". The first caller's width fixes the height for the process, and
		// later widths are ignored. Example: width 360 is above 320 and at most 480, so 72 is
		// cached and returned from then on, even for a later call with 800.
		if( bannerHeight < 0) {
			// Each bound is inclusive, so 320 gives 48, not 72; all widths over 768 get 120.
			if ( width <= 240) {
				bannerHeight = 36;				
			} else if( width <= 320) {
				bannerHeight = 48;
			} else if( width <= 480) {
				bannerHeight = 72;
			} else if( width <= 600) {
				bannerHeight = 90;
			} else if( width <= 640) {
				bannerHeight = 96;
			} else if( width <= 768) {
				bannerHeight = 115;
			} else {
				bannerHeight = 120;
			}
		}
		
		return bannerHeight;
	}
	
}
