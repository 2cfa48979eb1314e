package com.weldano.tad.sdk;

/**
 * Where a banner's content comes from.
 */
public enum AdResourceType {
	// set by the banner loaders on banners read from the server
	Remote,
	// made on the device, not read from the server: the logo view and the rolling view
	Local,
	// the house banner shown when there is no ad
	House
}
