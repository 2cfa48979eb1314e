/*
 * Holds the consent state for PrivateInfo in memory and mirrors it to the privacy policy settings.
 * loadFromDisk must run first: it reads the version, URL, approval date and hide date, and decides
 * state and popupDue from them. The setters then change only the copy in memory, and nothing
 * reaches storage until persist writes all four values at once. saveResponse keeps a fresh policy
 * answer or falls back to the saved one.
 */
package com.weldano.tad;

import com.weldano.tad.sdk.data.ResponseBase;
import com.weldano.tad.sdk.data.XmlResponseParser;
import com.weldano.tad.sdk.settings.AdSettingsStore;
import com.weldano.tad.sdk.settings.PrivacyPolicyKey;

import java.util.Hashtable;

/**
 * The consent state behind PrivateInfo, kept across runs in the privacy policy settings:
 * policy version, terms-detail url, approval date and the date until which the popup stays hidden.
 * Dates are milliseconds as strings.
 */
final class PrivateInfoStore {
    /**
     * null while the user has made no decision.
     */
    PrivateInfoState state;
    boolean initialized;
    boolean popupRequested;
    /**
     * whether the consent popup is to be shown in this run.
     */
    boolean popupDue;
    /**
     * response is never null: it starts as an empty parser, and loadFromDisk and saveResponse only
     * ever replace it with another parser.
     */
    private ResponseBase response = new XmlResponseParser();
    private String approvalDate;
    private String hiddenUntil;

    private static Hashtable readSettings() {
        final Hashtable settings = AdSettingsStore.getPrivacySettings();
        // no database yet: nothing saved
        return settings == null ? new Hashtable() : settings;
    }

    private static ResponseBase readResponse(final Hashtable settings) {
        // Only the version and terms URL are copied in; the other fields stay as a new parser
        // leaves them.
        final ResponseBase saved = new XmlResponseParser();
        saved.setVersion((String) settings.get(PrivacyPolicyKey.PrivacyPolicyVersion.toString()));
        saved.setPolicyUrl((String) settings.get(PrivacyPolicyKey.PrivacyPolicyTermsDetailUrl.toString()));
        return saved;
    }

    private static String valueOf(final String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns false when the settings cannot be kept (no storage).
     */
    final boolean isStorageAvailable() {
        return AdSettingsStore.isSdCardMounted();
    }

    /**
     * Reads the saved values and sets state and popupDue from them.
     * Returns whether the consent flow goes on.
     */
    final boolean loadFromDisk() {
        final Hashtable settings = readSettings();
        response = readResponse(settings);
        approvalDate = (String) settings.get(PrivacyPolicyKey.PrivacyPolicyApprovalDate.toString());
        hiddenUntil = (String) settings.get(PrivacyPolicyKey.PrivacyPolicyLastPopupDateShowed.toString());

        boolean goesOn = true;
        // The approval check comes first, so a user who agreed is asked about withdrawal whatever
        // the hide date says.
        if (!PrivateInfo.isUnset(approvalDate)) {
            // agreed before: ask whether the agreement was withdrawn
            state = PrivateInfoState.InquryToWitdrawTerms;
            popupDue = false;
        }
        else if (!PrivateInfo.isUnset(hiddenUntil) && Long.parseLong(hiddenUntil) > System.currentTimeMillis()) {
            // not agreed and the popup stays hidden for now
            state = PrivateInfoState.None;
            popupDue = false;
            goesOn = false;
        }
        else {
            // Neither condition held: no decision on record, so the popup is due and the flow goes
            // on.
            state = null;
            popupDue = true;
        }
        return goesOn;
    }

    final PrivateInfoState getState() {
        return state;
    }

    final ResponseBase getResponse() {
        return response;
    }

    /**
     * Keeps the policy answer; without one (null, or a reply that did not parse) the values on disk.
     */
    final void saveResponse(final ResponseBase response) {
        // A reply without a result counts as no reply, so a failed fetch leaves the last saved
        // version and URL in place.
        if (response == null || response.getResult() == null) {
            this.response = readResponse(readSettings());
        }
        else {
            this.response = response;
        }
    }

    /**
     * Whether the policy server answered in this run.
     */
    final boolean isPolicyResponded() {
        return response.getResult() != null;
    }

    /**
     * Sets the approval date; null clears it.
     */
    final void setApprovalDate(final String approvalDate) {
        this.approvalDate = approvalDate;
    }

    /**
     * Returns the approval date, empty or null when the user never agreed.
     */
    final String getApprovalDate() {
        return approvalDate;
    }

    /**
     * Clears the agreement.
     */
    final void clearApprovalDate() {
        approvalDate = null;
    }

    /**
     * Sets the date until which the popup stays hidden; null clears it.
     */
    final void setHiddenUntil(final String hiddenUntil) {
        this.hiddenUntil = hiddenUntil;
    }

    /**
     * Returns the date until which the popup stays hidden.
     */
    final String getHiddenUntil() {
        return hiddenUntil;
    }

    /**
     * Writes the state back; empty values are saved as NULL.
     */
    final void persist() {
        // A new table with all four keys is written each time, so every saved value is replaced.
        // Nulls become empty strings through valueOf, since a Hashtable throws on a null value; a
        // cleared approval date is thus saved as an empty string.
        final Hashtable settings = new Hashtable();
        settings.put(PrivacyPolicyKey.PrivacyPolicyVersion.toString(), valueOf(response.getVersion()));
        settings.put(PrivacyPolicyKey.PrivacyPolicyTermsDetailUrl.toString(), valueOf(response.getPolicyUrl()));
        settings.put(PrivacyPolicyKey.PrivacyPolicyApprovalDate.toString(), valueOf(approvalDate));
        settings.put(PrivacyPolicyKey.PrivacyPolicyLastPopupDateShowed.toString(), valueOf(hiddenUntil));
        AdSettingsStore.saveSettings(settings);
    }
}
