/*
 * Follows a user who opens the consent popup from the host and agrees. It then checks the consent
 * state, the app-info request that reports the agreement, the saved privacy settings and the
 * result of the popup activity. The popup is reached with the clock standing still, so only the
 * privacy request has reached the stub when it shows.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.PrivateInfoState;
import com.weldano.tad.sdk.AdPopupActivity;
import com.weldano.tad.sdk.settings.PrivacyPolicyKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConsentAgreeTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void agreeingSendsTheConsentWithTheAppInfoRequestAndKeepsTheAnswer() throws Exception {
		device = Device.start(new File("stubs/data/image"));
		// the user taps the button and answers at once: the clock stands still, no timer of the band has fired yet
		device.host.findViewById(R.id.consent).performClick();
		assertTrue(device.runFrozenUntil(20000, () -> Popups.consentPopup() != null));
		// Exactly one request has gone out, because no time passed for the band's own requests.
		assertEquals(1, device.server.requests().size());
		// No version is saved on first use, so the request sends policyVer=null.
		assertTrue(device.server.requests().get(0).startsWith("GET /privateinfo.do?policyVer=null&userId="));
		Popups.view(Popups.consentPopup(), Popups.AGREE).performClick();
		assertTrue(device.runFrozenUntil(20000, PrivateInfo::isInitialized));

		assertEquals(PrivateInfoState.AgreeingOnTerms, PrivateInfo.getInstance().getMode());
		final String approval = Popups.saved(PrivacyPolicyKey.PrivacyPolicyApprovalDate);
		final String appInfo = Popups.request(device, "GET /appinfo.do");
		// The request ends with the agreed version, the approval date as yyyyMMddHHmmss, status Y
		// and mode I. ConsentWithdrawTest sees mode C for a returning user.
		assertTrue(appInfo, appInfo.endsWith("&policyVer=1.0&procTime=" + Popups.procTime(Long.parseLong(approval)) + "&status=Y&mode=I"));
		// the answer's flag 1.0 (appinfo.txt) is the agreed policy version
		assertEquals("1.0", Popups.saved(PrivacyPolicyKey.PrivacyPolicyVersion));
		assertEquals(device.server.baseUrl() + "files/policy.html", Popups.saved(PrivacyPolicyKey.PrivacyPolicyTermsDetailUrl));

		final AdPopupActivity activity = device.activity(AdPopupActivity.class);
		// The popup activity ends only after its closing animation, so its finish is awaited
		// rather than assumed.
		assertTrue(Popups.runUntilFinished(device, activity));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("DialogShowed", shadowOf(activity).getResultIntent().getAction());
	}
}
