/*
 * Seeds the storage with an agreement three days old and starts the host on the withdraw data set.
 * It checks that the start-up app-info request reports that agreement. It then checks that the
 * consent button asks the privacy endpoint with the saved version, shows no consent dialog and
 * leaves the consent cleared.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.PrivateInfoState;
import com.weldano.tad.sdk.AdPopupActivity;
import com.weldano.tad.sdk.settings.PrivacyPolicyKey;
import com.weldano.tad.sdk.view.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A later run of an app whose user agreed: a new process, so a new JVM (the SDK keeps its state in statics), with the
 * settings an agreeing run saves (as ConsentAgreeTest sees them) on the storage; PrivateInfo loads them itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentWithdrawTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void anAgreedUserIsNotAskedAgainAndTheServersNWithdrawsTheConsent() throws Exception {
		final long approval = System.currentTimeMillis() - 3 * 86400000L;
		// Version 1.0 and the approval time, with no hide-until time, are the settings an agreeing
		// run leaves behind.
		Popups.savedConsent("1.0", String.valueOf(approval), null);
		device = Device.start(new File("stubs/data/withdraw"));
		assertTrue(device.runUntil(15000, () -> Popups.request(device, "GET /appinfo.do") != null));
		// procTime repeats the seeded approval time as yyyyMMddHHmmss, so the request proves the
		// saved settings were loaded. The mode here is C, where the agreeing run sends I.
		assertTrue(Popups.request(device, "GET /appinfo.do").endsWith("&policyVer=1.0&procTime=" + Popups.procTime(approval) + "&status=Y&mode=C"));

		device.host.findViewById(R.id.consent).performClick();
		assertTrue(device.runUntil(15000, () -> device.activity(AdPopupActivity.class) != null));
		final AdPopupActivity activity = device.activity(AdPopupActivity.class);
		assertTrue(Popups.runUntilFinished(device, activity));
		// The saved version 1.0 is sent, where first use sends null.
		assertTrue(Popups.request(device, "GET /privateinfo.do?policyVer=1.0&userId=") != null);
		// No CustomAlertDialog was shown at any point, so the user was not asked again.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof CustomAlertDialog));
		assertEquals(PrivateInfoState.None, PrivateInfo.getInstance().getMode());
		// Both dates are cleared, not only the approval.
		assertNull(Popups.saved(PrivacyPolicyKey.PrivacyPolicyApprovalDate));
		assertNull(Popups.saved(PrivacyPolicyKey.PrivacyPolicyLastPopupDateShowed));
		// The result is DialogNotShowed, where the agreeing run gets DialogShowed.
		assertEquals("DialogNotShowed", shadowOf(activity).getResultIntent().getAction());
	}
}
