/*
 * A checked exception for failures in the in-app ad processes; each constructor passes its
 * optional message and cause straight to Exception, and the class adds no state of its own.
 */
package com.weldano.tad.sdk.error;

/**
 * An exception that provides information on errors during
 * InApp Ad processes.
 */
public final class AdException extends Exception {	
	/**
	 * @see java.lang.Exception#Exception()
	 */
	public AdException() {
	}

	/**
	 * @see java.lang.Exception#Exception(String)
	 * 
	 * @param detailMessage
	 */
	public AdException(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * @see java.lang.Exception#Exception(String, Throwable)
	 * 
	 * @param detailMessage
	 * @param throwable
	 */
	public AdException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
