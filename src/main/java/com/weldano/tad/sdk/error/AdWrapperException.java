/*
 * A checked exception that carries another failure as its cause, a message, or both; every
 * constructor hands its arguments to Exception unchanged and the class keeps no state.
 */
package com.weldano.tad.sdk.error;

public final class AdWrapperException extends Exception {
	/**
	 * @see java.lang.Exception#Exception(Throwable)
	 */
	public AdWrapperException(Exception e) {
		super(e);
	}

	/**
	 * @see java.lang.Exception#Exception(String)
	 * 
	 * @param detailMessage
	 */
	public AdWrapperException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @see java.lang.Exception#Exception(String, Throwable)
	 * 
	 * @param detailMessage
	 * @param throwable
	 */
	public AdWrapperException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
