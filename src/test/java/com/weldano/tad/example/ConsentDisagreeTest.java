/*
 * Opens the consent popup after the band's first app-info request and checks three of its paths.
 * The detail text starts the web popup on the policy page. The back key keeps the popup and shows
 * a notice. The box that hides the popup for 15 days ends it as a refusal, which leaves no
 * approval date and saves a hide-until time about 15 days ahead.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.PrivateInfoState;
import com.weldano.tad.sdk.AdPopupActivity;
import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.activity.PopupType;
import com.weldano.tad.sdk.settings.PrivacyPolicyKey;
import com.weldano.tad.sdk.view.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConsentDisagreeTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void detailShowsThePolicyBackAsksForAnAnswerAndTheBoxDeclinesFor15Days() throws Exception {
		device = Device.start(new File("stubs/data/image"));
		// The button is tapped only after the start-up app-info request has reached the stub.
		assertTrue(device.runUntil(15000, () -> Popups.request(device, "GET /appinfo.do") != null));
		device.host.findViewById(R.id.consent).performClick();
		assertTrue(device.runUntil(15000, () -> Popups.consentPopup() != null));
		final CustomAlertDialog popup = Popups.consentPopup();

		Popups.view(popup, "상세내용 보기").performClick();
		// The intent that brought up the consent popup's activity comes first, so the web popup is
		// the second started intent.
		assertTrue(device.runUntil(10000, () -> device.started.size() >= 2));
		final Intent web = device.started.get(1);
		assertEquals(AdPopupView.class.getName(), web.getComponent().getClassName());
		assertEquals(PopupType.WebPopup.ordinal(), web.getIntExtra("PopupType", -1));
		assertEquals(device.server.baseUrl() + "files/policy.html", web.getStringExtra("url"));

		// back does not close the popup: a notice asks for an answer
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The notice is now the latest dialog, so Popups.consentPopup would return null from here
		// on; the popup is held in a local instead.
		final Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice != popup && notice.isShowing() && popup.isShowing());
		// view() throws when the text is missing, so this call alone asserts the notice's text.
		Popups.view(notice, "동의 여부를 선택해 주시기 바랍니다");

		// ticking the box answers no
		Popups.view(popup, "15일동안 이 창 안보이기").performClick();
		// PrivateInfo becomes initialized once the answer is handled, a refusal included.
		assertTrue(device.runUntil(15000, PrivateInfo::isInitialized));
		assertFalse(popup.isShowing());
		assertEquals(PrivateInfoState.None, PrivateInfo.getInstance().getMode());
		assertNull(Popups.saved(PrivacyPolicyKey.PrivacyPolicyApprovalDate));
		// hidden for some 15 days (PrivateInfoTest checks the date)
		final long hidden = Long.parseLong(Popups.saved(PrivacyPolicyKey.PrivacyPolicyLastPopupDateShowed)) - System.currentTimeMillis();
		// This accepts any hide-until time more than 13 and at most 15 days ahead of now, such as
		// now plus 15 days minus the test's running time.
		assertTrue(hidden > 13 * 86400000L && hidden <= 15 * 86400000L);

		// The consent popup's activity must still finish after a refusal.
		assertTrue(Popups.runUntilFinished(device, device.activity(AdPopupActivity.class)));
	}
}
