/*
 * Sends one event report per execute on a new background NotifierThread. buildUrl splits the
 * target address into a POST url and a body, which is the address's own query plus the report's
 * query, and it records the report's event type. prepare passes a null address, so only the event
 * type changes and url and body stay as they were. execute hands the three values to the thread
 * and then clears them, and any reply is handled inside that thread.
 */
package com.weldano.tad.sdk.request;

import android.content.Context;

import com.weldano.tad.sdk.action.ActionMode;
import com.weldano.tad.sdk.data.EventReport;
import com.weldano.tad.sdk.data.QueryProvider;

public final class NotifierRequest extends NetworkRequest {
	/**
	 * The last sender started; it is interrupted before a new one starts, or when cancel is
	 * called.
	 */
	private NotifierThread notifier;
	private String url;
	private String body;
	private ActionMode mode;

	@Override
	public final NetworkRequest prepare(Context aContext, QueryProvider aProvider) {
		// A null provider or one that is not an EventReport leaves the request unchanged.
		if (aProvider == null || !(aProvider instanceof EventReport))
			return this;
		return this.buildUrl(aContext, null, (EventReport) aProvider);
	}

	public final NetworkRequest buildUrl(Context context, String url, EventReport evReport) {
		evReport.buildQuery(context);
		if (url != null) {
			this.url = url;
			StringBuffer buffer = new StringBuffer();
			String query = evReport.getQuery();

			final int pos = url.indexOf('?');
			if (pos > 0) {
				this.url = url.substring(0, pos); // webUrl after splitting with
													// url info
				buffer.append(url.substring(pos + 1));
				buffer.append('&');
				buffer.append(query);
			} else
				buffer.append(query);

			this.body = buffer.toString();
		}
		// Set even when url is null, as in the call from prepare.
		this.mode = evReport.getEventType();

		return this;
	}

	@Override
	public final NetworkRequest execute(boolean connectRetry) {
		if (this.notifier != null && this.notifier.isAlive()) {
			try {
				this.notifier.interrupt();
			} catch (Throwable t) {
			}
		}
		this.notifier = new NotifierThread("T Ad Notifier", this.url, this.body, this.mode);
		this.notifier.start();
		// The fields are cleared so that each built request is sent only once. A second execute
		// without buildUrl starts a thread with a null url, and that thread returns at once.
		this.body = null;
		this.url = null;
		this.mode = null;
		return this;
	}

	@Override
	public final NetworkRequest cancel() {
		if (this.notifier != null && this.notifier.isAlive()) {
			try {
				this.notifier.interrupt();
			} catch (Throwable t) {
			}
		}
		return this;
	}

	@Override
	public final NetworkRequest parse() {
		// No reply is kept here, so there is nothing to parse.
		return null;
	}

}
