package com.weldano.tad.sdk.request;

import com.weldano.tad.sdk.AdResponse;

public abstract class BaseAdRequest extends NetworkRequest {
	protected BaseAdRequest() {
		super();
	}

	/**
	 * The default ignores the payload and returns this request. CachedAdRequest overrides it.
	 */
	public BaseAdRequest withPayload(PayloadSource source) { return this; }
	public abstract AdResponse getConfig();
}
