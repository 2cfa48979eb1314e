package com.weldano.tad.sdk.request;

/**
 * Declares one method, getPayload, through which implementers supply a String.
 */
public interface PayloadSource {

	public String getPayload();
}
