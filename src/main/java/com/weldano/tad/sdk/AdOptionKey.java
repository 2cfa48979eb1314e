/*
 * Declares a closed set of two enum constants, AdId and IsDebug.
 */
package com.weldano.tad.sdk;

public enum AdOptionKey {
	/**
	 * Reordering these constants changes their ordinal values.
	 */
	AdId, IsDebug
}
