/*
 * POSTs one event body to a url on its own thread and, only for mode C, reads the reply. It parses
 * that reply with EventXmlParser into an AdUrlHolder and stores the holder's value as
 * AdController's cookie. Nothing is sent when the url is empty or when AdConfig.testMode is set.
 * IOExceptions are logged and not rethrown, and the finally block closes the streams and
 * disconnects.
 */
package com.weldano.tad.sdk.request;

import android.text.TextUtils;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdUrlHolder;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.action.ActionMode;
import com.weldano.tad.sdk.data.EventXmlParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class NotifierThread extends Thread {

	private ActionMode mode;
	private String body;
	private String url;

	public NotifierThread(String name, String url, String body, ActionMode mode) {
		super(name);
		this.url = url;
		this.body = body;
		this.mode = mode;
	}

	@Override
	public final void run() {
		if (TextUtils.isEmpty(url) || AdConfig.testMode)
			return;

		HttpURLConnection connection = null;
		OutputStreamWriter writer = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			// Connecting and reading each time out after 10 seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);

			Logger.logInfo(">InAppEvent timeout='10000'");

			// The body is written in the platform's default charset.
			writer = new OutputStreamWriter(connection.getOutputStream());

			Logger.logInfo(">InAppEvent message=" + this.body);
			writer.write(this.body);
			writer.flush();
			writer.close();

			// A status other than 200 ends the run without reading; the finally block still
			// disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return;

			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			byte[] buff = new byte[1024];
			String response = null;

			if (this.mode.equals(ActionMode.C)) {
				is = new BufferedInputStream(connection.getInputStream());
				int length;
				// Copies the reply in 1 KB chunks until read returns -1.
				while ((length = is.read(buff)) > 0) {
					bos.write(buff, 0, length);
				}

				// An empty reply leaves the current cookie unchanged.
				if (bos.size() > 0) {
					response = bos.toString("UTF-8");
					Logger.logInfo("<InAppEvent");

					/* Parse Response */
					AdUrlHolder policyHolder = new AdUrlHolder();
					EventXmlParser parser = EventXmlParser.getInstance();
					parser.parse(response, policyHolder);
					AdController.setCookie(policyHolder.getValue());
				}

				bos.close();
			}

		} catch (IOException e) {
			Logger.logError("!E0086: connection(event): failed to connect to the server", e);
		} finally {
			// Also covers an exception thrown before the close above; closing a writer that is
			// already closed has no effect.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

			if (connection != null)
				connection.disconnect();
		}

	}// end of run
}
