/*
 * Helpers for the consent and full-page tests. savedConsent writes privacy settings through
 * AdSettingsStore before the host starts, and saved reads them back. consentPopup and view find
 * the consent dialog and its texts through Robolectric's dialog shadow. request searches the
 * stub's request log, procTime puts an approval time into the request's format, and
 * runUntilFinished waits for an activity to finish.
 */
package com.weldano.tad.example;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.weldano.tad.sdk.settings.AdSettingsStore;
import com.weldano.tad.sdk.settings.PrivacyPolicyKey;
import com.weldano.tad.sdk.view.dialog.CustomAlertDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/** What the full-page and consent tests share: the consent settings of an earlier run, the consent popup, a frame. */
final class Popups {
	/**
	 * The agree button's label, matched by exact text in view().
	 */
	static final String AGREE = "동의합니다";

	private Popups() {
	}

	/** Saves the consent settings of an earlier run (null: unset) on the mounted storage, as the SDK keeps them. */
	static void savedConsent(final String version, final String approvalDate, final String hiddenUntil) {
		// The storage is marked mounted before the settings are saved on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Hashtable<String, String> settings = new Hashtable<String, String>();
		// A null argument is stored as an empty string, because Hashtable throws on null values.
		settings.put(PrivacyPolicyKey.PrivacyPolicyVersion.name(), version == null ? "" : version);
		settings.put(PrivacyPolicyKey.PrivacyPolicyApprovalDate.name(), approvalDate == null ? "" : approvalDate);
		settings.put(PrivacyPolicyKey.PrivacyPolicyLastPopupDateShowed.name(), hiddenUntil == null ? "" : hiddenUntil);
		AdSettingsStore.saveSettings(settings);
	}

	/**
	 * Returns the value as stored, or null when the privacy settings hold no such key.
	 */
	static String saved(final PrivacyPolicyKey key) {
		return (String) AdSettingsStore.getPrivacySettings().get(key.name());
	}

	/** The consent popup while it shows, else null. */
	static CustomAlertDialog consentPopup() {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at, so a notice shown over the consent popup makes this
		// return null.
		return dialog instanceof CustomAlertDialog && dialog.isShowing() ? (CustomAlertDialog) dialog : null;
	}

	/** The view of the dialog that shows the text. */
	static View view(final Dialog dialog, final String text) {
		for (final TextView view : Views.all(dialog.getWindow().getDecorView(), TextView.class)) {
			// contentEquals compares by characters, so a view whose text is styled or is another
			// CharSequence type still matches.
			if (text.contentEquals(view.getText())) {
				return view;
			}
		}
		// Throwing here rather than returning null makes a missing text fail at the lookup, not
		// later at a null click.
		throw new AssertionError("no " + text + " in the dialog");
	}

	/** The first request to the stub that holds the part, or null. */
	static String request(final Device device, final String part) {
		for (final String line : device.server.requests()) {
			if (line.contains(part)) {
				return line;
			}
		}
		return null;
	}

	/** The approval date as the app-info request sends it (procTime). */
	static String procTime(final long millis) {
		// Formats in the JVM's default time zone, giving fourteen digits from the year down to the
		// seconds.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
	}

	/** Runs until the activity finishes (the consent popup ends when its closing animation does, on a drawn frame). */
	static boolean runUntilFinished(final Device device, final Activity activity) throws InterruptedException {
		// Gives up after 15000 ms and returns false, so callers assert on the result.
		return device.runUntil(15000, activity::isFinishing);
	}
}
