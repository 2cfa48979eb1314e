package com.weldano.tad.sdk.data;

/**
 * Every getter returns a String, including the mode.
 */
public interface AdRequestInfo {
	public abstract String getMode();
	public abstract String getAppId();
	public abstract String getDeviceModel();
	public abstract String getVendor();
}
