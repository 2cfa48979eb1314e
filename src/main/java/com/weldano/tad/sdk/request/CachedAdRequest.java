/*
 * Builds an AdResponse from text handed in through withPayload instead of from the network.
 * prepare, execute and cancel do nothing and return this. withPayload must be called before parse,
 * or parse has nothing to read.
 */
package com.weldano.tad.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.data.AdXmlParser;
import com.weldano.tad.sdk.data.QueryProvider;
import com.weldano.tad.sdk.error.AdWrapperException;

public final class CachedAdRequest extends BaseAdRequest {
	private String payload;

	private AdResponse config;

	@Override
	public NetworkRequest prepare(Context context, QueryProvider query) {
		return this;
	}

	@Override
	public NetworkRequest execute(boolean connectRetry) {
		// No network call is made, so connectRetry has no effect.
		return this;
	}

	@Override
	public NetworkRequest parse() throws AdWrapperException {
		// Without a non-empty payload, parse leaves any earlier config in place.
		if (!TextUtils.isEmpty(payload)) {
			final AdResponse cfg = new AdResponse();
			AdXmlParser.getInstance().parse(payload, cfg);
			config = cfg;
		}
		return this;
	}

	@Override
	public NetworkRequest cancel() {
		return this;
	}

	@Override
	public BaseAdRequest withPayload(PayloadSource source) {
		// Each call replaces the stored payload; the source itself must not be null.
		this.payload = source.getPayload();
		return this;
	}

	@Override
	public AdResponse getConfig() {
		return config;
	}
}
