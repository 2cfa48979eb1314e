package com.weldano.tad.sdk.activity;

/**
 * Carries an optional detail message beside the main one through the base class.
 */
public final class ActivityException extends AdErrorBase {
	public ActivityException(String message) {
        super(message);
    }
	
	public ActivityException(String message, String messageDetail) {
        super(message, messageDetail);
    }
}
