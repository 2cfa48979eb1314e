/*
 * Fetches a reply with a GET and parses it as XML into a ResponseBase. prepare builds the URL from
 * AdConfig.baseUrl, AdConfig.privateInfoPath and a provider's query. execute runs the request on
 * the calling thread and stores the UTF-8 reply. parse feeds that reply to an XmlResponseParser,
 * which getParsedMessage then returns. The calls must come in that order. A failed connection, a
 * status other than 200 and a cancel all end in an AdWrapperException.
 */
package com.weldano.tad.sdk.request;

import android.content.Context;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.data.QueryProvider;
import com.weldano.tad.sdk.data.ResponseBase;
import com.weldano.tad.sdk.data.XmlResponseParser;
import com.weldano.tad.sdk.error.AdWrapperException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class PrivateInfoRequest extends NetworkRequest {
	/**
	 * Static, so all instances share it: execute uses whatever URL the most recent prepareUrl set
	 * in any instance. If prepareUrl was never called it is null, the openConnection call throws,
	 * and that is reported as the "failed" error.
	 */
	private static URL url;
	/**
	 * Reset at the start of execute and checked only after the request ends. A cancel does not
	 * stop the download, but its result is turned into an error.
	 */
	private boolean cancelled;
	private String response;
	private ResponseBase parsedMessage; 

	public PrivateInfoRequest() {
	}

	@Override
	public final NetworkRequest prepare(Context aContext, QueryProvider provider) throws AdWrapperException {
		return this.prepareUrl(aContext, AdConfig.baseUrl, provider);
	}

	public final PrivateInfoRequest execute() throws AdWrapperException {
		int errorFlag = 0;
		String message = null;
		byte[] buff = new byte[512];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
		this.cancelled = false;
		InputStream is = null;
		HttpURLConnection connection = null;

		try {
			connection = (HttpURLConnection) PrivateInfoRequest.url
					.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml");
			connection.setRequestProperty("Accept-Charset", "utf-8");
			connection.setRequestMethod("GET");

			Logger.logInfo(">Sending Private info");

			// Only status 200 reads the body; any other code counts as a failure.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = new BufferedInputStream(connection.getInputStream());
				int length;
				bos.reset();
				while ((length = is.read(buff)) > 0) {
					bos.write(buff, 0, length);
				}

				// An empty body leaves message null, so response becomes null.
				if (bos.size() > 0) {
					message = bos.toString("UTF-8");
					Logger.logInfo("<Private info:" + message);
				}
			} else
				errorFlag = 1;

		} catch (Exception e) {
			errorFlag = 1;
			Logger.logError("!E0156: connection failed(Private info):", e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// A cancel during the request discards the body and raises the first error below instead
		// of the generic one.
		if (cancelled)
			errorFlag = 1;

		try {
			bos.close();
		} catch (IOException e) {
		}

		if (errorFlag != 0) {
			if (cancelled)
				throw new AdWrapperException("!E0157: connection(private):hault");
			throw new AdWrapperException("!E0158: connection(private):failed");
		}

		// response is replaced only on success; after an exception it keeps its earlier value.
		this.response = message;
		return this;
	}

	public final PrivateInfoRequest prepareUrl(Context context, String url, QueryProvider provider) throws AdWrapperException {
		provider.buildQuery(context);
		// Plain concatenation with no separators added, so any "/" or "?" must already be in the
		// parts. On MalformedURLException the shared URL is left unchanged.
		StringBuffer buffer = new StringBuffer(url);
		buffer.append(AdConfig.privateInfoPath);
		buffer.append(provider.getQuery()); // make a url

		try {
			PrivateInfoRequest.url = new URL(buffer.toString());
			Logger.logInfo(">" + buffer.toString());
		} catch (MalformedURLException e) {
			throw new AdWrapperException(e);
		}
		return this;
	}

	@Override
	public final NetworkRequest execute(boolean connectRetry) throws AdWrapperException {
		// connectRetry is ignored; exactly one attempt is made.
		return this.execute();
	}

	@Override
	public final PrivateInfoRequest parse() {
		XmlResponseParser base = new XmlResponseParser();
		try {
			// Any exception from dispatch is logged, and the parser is stored anyway.
			ResponseBase.dispatch(base, this.response);
		} catch (Exception e) {
			Logger.logError("!E0161: parseMessage" + response, e);
		}
		this.parsedMessage = base;
		return this;
	}

	@Override
	public final NetworkRequest cancel() {
		// Only sets a flag that execute checks after its request finishes.
		this.cancelled = true;
		return this;
	}
	
	public final ResponseBase getParsedMessage() {
		return this.parsedMessage;
	}

}
