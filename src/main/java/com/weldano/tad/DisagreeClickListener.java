/*
 * Handles the disagree button. If an approval was recorded, the store moves to DisagreeTerms and
 * the date is cleared; otherwise it returns to None. A checked box also sets a hide-until time and
 * an unchecked one clears it. The dialog is dismissed before the listener is told to update.
 */
package com.weldano.tad;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.view.UpdateListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * a listener for DisagreeClick
 */
final class DisagreeClickListener implements DialogInterface.OnClickListener {

    private final CheckBox checkBox;
    private final UpdateListener listener;

    DisagreeClickListener(final CheckBox checkBox, final UpdateListener listener) {
        this.checkBox = checkBox;
        this.listener = listener;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        Logger.logInfo("[pa-30]i-disagree");

        // An existing approval date separates withdrawing consent from never having given it.
        if (!TextUtils.isEmpty(PrivateInfo.store.getApprovalDate())) {
            PrivateInfo.store.state = PrivateInfoState.DisagreeTerms;
            Logger.logInfo("[pa-50]TermsQueryMode.DisagreeTerms");
            PrivateInfo.store.clearApprovalDate();
        } else {
            PrivateInfo.store.state = PrivateInfoState.None;
            Logger.logInfo("[pa-31]TermsQueryMode.None");
        }
        if (checkBox.isChecked() == true) {
            PrivateInfo.store.clearApprovalDate();

            /* 15일까지 보지 않는 다면 최대 14일까지 있는 달의 자정까지 우선 보이지 않는다. */
            Logger.logInfo("[pa-31]:i-disagree.checked.after15");
            final GregorianCalendar cal = new GregorianCalendar();
            // Example: on the 3rd at 15:30, adding 14 days gives the 17th, and setting HOUR_OF_DAY
            // to 24 on the lenient calendar rolls to midnight starting the 18th, stored as epoch
            // milliseconds.
            cal.add(Calendar.DAY_OF_MONTH, 14);
            cal.set(Calendar.HOUR_OF_DAY, 24);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            final long timeMilli = cal.getTimeInMillis();
            PrivateInfo.store.setHiddenUntil(String.valueOf(timeMilli));
        } else {
            Logger.logInfo("[pa-32]:i-disagree.notchecked.after15");

            PrivateInfo.store.setHiddenUntil(null);
        }
        dialog.dismiss();

        /* notify controller */
        if (listener != null) {
            listener.onUpdate();
        }
    }
}
