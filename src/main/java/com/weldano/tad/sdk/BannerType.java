/*
 * Lists the kinds of banner content a layout can be customized for.
 */
package com.weldano.tad.sdk;

/**
 * It represents typical ways to show data for Banner Ad.
 * Represents some information items to be used for customizing a layout.
 */
public enum BannerType {
	Image, 
	Text, 
	Rolling,
	Logo
}
