/*
 * Mutable holder for a single URL string, so a callee can set a value that the caller reads back;
 * it starts as null.
 */
package com.weldano.tad.sdk;

/**
 * This indicates url messages in BandBanner.<br>
 */
public final class AdUrlHolder {

	private String value;
	
	//
	// Getters and setters
	//
	
	/**
	 * @return the stored value.
	 */
	public final String getValue() {
		return this.value;
	}

	/**
	 * @param value the value to store.
	 */
	public final void setValue(String value) {
		this.value = value;
	}
	
}
