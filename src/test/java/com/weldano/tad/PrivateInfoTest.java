/*
 * Robolectric tests of the consent rules, driven through PrivateInfo and its shared static store.
 * Each case blanks every privacy key, sets the store's state, dates and policy answer with before,
 * and feeds handlePolicyResponse an app info message whose fifth field is the flag. It then
 * compares the saved version, approval and hidden values and the resulting state. Later tests
 * drive DisagreeClickListener with a real dialog and check box, and loadFromDisk with hidden dates
 * just ahead of and behind the clock.
 */
package com.weldano.tad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;

import com.weldano.tad.sdk.data.AppStatusResponse;
import com.weldano.tad.sdk.data.ResponseMessage;
import com.weldano.tad.sdk.data.VersionStatus;
import com.weldano.tad.sdk.data.XmlResponseParser;
import com.weldano.tad.sdk.settings.AdSettingsStore;
import com.weldano.tad.sdk.settings.PrivacyPolicyKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/** The consent rules: the app info's answer flag per state (handlePolicyResponse), the answer no, the hide-until date. */
@RunWith(RobolectricTestRunner.class)
public class PrivateInfoTest {
	/**
	 * The store is static and shared by every test, so each case rewrites its fields before
	 * acting.
	 */
	private static final PrivateInfoStore store = PrivateInfo.store;
	private static final PrivateInfoState AGREED = PrivateInfoState.AgreeingOnTerms;
	private static final PrivateInfoState ASKED = PrivateInfoState.InquryToWitdrawTerms;
	private static final PrivateInfoState NONE = PrivateInfoState.None;
	private static final PrivateInfoState NO = PrivateInfoState.DisagreeTerms;
	private static final PrivacyPolicyKey HIDDEN = PrivacyPolicyKey.PrivacyPolicyLastPopupDateShowed;

	@Before
	public void mount() {
		emptyStorage();
	}

	/**
	 * Mounted storage makes AdSettingsStore use its settings database, and writing every
	 * PrivacyPolicyKey overwrites whatever a previous case left there.
	 */
	private static void emptyStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Hashtable<String, String> empty = new Hashtable<String, String>();
		for (final PrivacyPolicyKey key : PrivacyPolicyKey.values()) {
			empty.put(key.name(), "");
		}
		AdSettingsStore.saveSettings(empty);
	}

	/** The store as a run leaves it before the app info answers; responded: the policy server answered (version 2.0). */
	private static void before(final PrivateInfoState state, final String approval, final String hidden, final boolean responded) {
		// Clearing initialized makes handlePolicyResponse act as for a first answer; otherwise a
		// previous case's run would make the call do nothing.
		store.initialized = false;
		store.state = state;
		store.setApprovalDate(approval);
		store.setHiddenUntil(hidden);
		final XmlResponseParser policy = new XmlResponseParser();
		policy.setVersion("2.0");
		policy.setResult(VersionStatus.RecentVersion);
		// Passing null records that the policy server did not answer.
		store.saveResponse(responded ? policy : null);
	}

	/** Hands the flag to handlePolicyResponse; checks what is saved (version|approval|hidden, null: nothing) and the state. */
	private static void check(final PrivateInfoState state, final String approval, final String hidden, final boolean responded,
			final String flag, final String saved, final PrivateInfoState after) throws Exception {
		emptyStorage();
		before(state, approval, hidden, responded);
		final ResponseMessage info = new AppStatusResponse();
		ResponseMessage.parseMessage(info, "C,100,BR0001,FR0001," + flag);
		PrivateInfo.handlePolicyResponse(info);
		assertTrue(PrivateInfo.isInitialized());
		final Hashtable<?, ?> disk = AdSettingsStore.getPrivacySettings();
		// Missing keys come back as null and print as the word null, so 2.0|null|null means only
		// the version was kept.
		final String values = disk.get(PrivacyPolicyKey.PrivacyPolicyVersion.name()) + "|" + disk.get(PrivacyPolicyKey.PrivacyPolicyApprovalDate.name())
				+ "|" + disk.get(HIDDEN.name());
		// The message names the starting state and flag, so a failing row can be told apart; an
		// empty table counts as nothing saved.
		assertEquals(state + " " + flag, saved, disk.isEmpty() ? null : values);
		assertEquals(after, store.getState());
	}

	@Test
	public void anAgreementIsKeptOnlyWithAPolicyVersion() throws Exception {
		check(AGREED, "1", null, true, "2.0", "2.0|1|null", AGREED);
		// Flag S keeps the agreed state but drops both dates, keeping only the version; with no
		// policy answer nothing is saved.
		check(AGREED, "1", "2", true, "S", "2.0|null|null", AGREED);
		check(AGREED, "1", null, false, "", null, AGREED);
	}

	@Test
	public void sConfirmsADisagreementAndNOrVWithdrawsAnAgreedUser() throws Exception {
		check(NO, "1", null, true, "1.0", null, NO);
		check(NO, "1", null, true, "S", "2.0|null|null", NO);
		check(ASKED, "1", null, true, "1.0", null, ASKED);
		check(ASKED, "1", "2", true, "N", "2.0|null|null", NONE);
		check(ASKED, "1", null, true, "V", "2.0|null|253402272000184", NONE);
	}

	@Test
	public void withoutADecisionTheAnswerIsKeptWhenThePolicyAnsweredOrThePopupIsHidden() throws Exception {
		check(NONE, null, null, false, "1.0", null, NONE);
		check(NONE, null, null, true, "1.0", "2.0|null|null", NONE);
		check(NONE, null, "2", false, "1.0", "null|null|2", NONE);
		// once answered, a later answer changes nothing
		emptyStorage();
		// The previous check left the store initialized, so this answer is ignored and the blanked
		// settings stay empty.
		PrivateInfo.handlePolicyResponse(new AppStatusResponse());
		assertTrue(AdSettingsStore.getPrivacySettings().isEmpty());
		// no state (the popup was not answered): nothing, and the flow goes on
		before(null, null, null, true);
		PrivateInfo.handlePolicyResponse(new AppStatusResponse());
		assertFalse(PrivateInfo.isInitialized());
	}

	@Test
	public void noAfterAnAgreementDisagreesAndTheBoxHidesThePopupUntilTheMidnightStartingDay15() throws Exception {
		final DialogInterface dialog = new Dialog(RuntimeEnvironment.getApplication());
		final CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
		before(AGREED, "1", null, true);
		// With the box unchecked, declining after an agreement clears both dates and sets the
		// disagree state.
		new DisagreeClickListener(box, null).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(NO, store.getState());
		assertNull(store.getApprovalDate());
		assertNull(store.getHiddenUntil());

		box.setChecked(true);
		// The expected date is taken both before and after the click, so the check holds even if
		// the clock crosses midnight in between.
		final String dayBefore = midnightStartingDay15();
		new DisagreeClickListener(box, null).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(NONE, store.getState());
		final String hidden = store.getHiddenUntil();
		assertTrue(hidden, hidden.equals(dayBefore) || hidden.equals(midnightStartingDay15()));
	}

	/**
	 * Local midnight at the start of the day 15 days from now, in epoch milliseconds; a run on day
	 * 1 at 14:30 gives day 16 at 00:00.
	 */
	private static String midnightStartingDay15() {
		final Calendar day = new GregorianCalendar();
		day.add(Calendar.DAY_OF_MONTH, 15);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return String.valueOf(day.getTimeInMillis());
	}

	@Test
	public void theSavedDateHidesThePopupUntilItPasses() throws Exception {
		final Hashtable<String, String> saved = new Hashtable<String, String>();
		saved.put(HIDDEN.name(), String.valueOf(System.currentTimeMillis() + 60000));
		AdSettingsStore.saveSettings(saved);
		// With the hidden date one minute ahead, loadFromDisk returns false, the state reads as no
		// decision and no popup is due.
		assertFalse(store.loadFromDisk());
		assertEquals(NONE, store.getState());
		assertFalse(store.popupDue);

		// One minute in the past instead gives true, a null state and a due popup.
		saved.put(HIDDEN.name(), String.valueOf(System.currentTimeMillis() - 60000));
		AdSettingsStore.saveSettings(saved);
		assertTrue(store.loadFromDisk());
		assertNull(store.getState());
		assertTrue(store.popupDue);
	}
}
