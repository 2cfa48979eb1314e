/*
 * Replaces the WebView's script alert with a non-cancelable "Notice" dialog whose OK button
 * confirms the JsResult through ConfirmClickListener.
 */
package com.weldano.tad.sdk.view.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AlertChromeClient extends WebChromeClient {
	private Context context;

	public AlertChromeClient(final Context context) {
		this.context = context;
	}

	@Override
	public final boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {

		new AlertDialog.Builder(this.context).setTitle("Notice")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new ConfirmClickListener(result))
				.setCancelable(false).create().show();

		// Returning true tells WebView that the alert is handled here, so it shows no dialog of
		// its own.
		return true;
	}

}
