package com.weldano.tad.sdk.data;

/**
 * Every getter returns a String, including the user ID.
 */
public interface ConsentInfo {
	public abstract String getUserId();
	public abstract String getCarrier();
	public abstract String getAppId();
	public abstract String getSdkVersion();
}
