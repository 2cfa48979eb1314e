/*
 * Records the user's agreement from a dialog button: dismisses the dialog, marks the shared
 * PrivateInfo store as agreeing, stamps the approval time, clears any hide-until time, then
 * notifies the update listener.
 */
package com.weldano.tad;

import android.content.DialogInterface;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.view.UpdateListener;

import java.util.GregorianCalendar;

/**
 * a listener for AgreeClick
 */
final class AgreeClickListener implements DialogInterface.OnClickListener {

    private final UpdateListener listener;

    AgreeClickListener(final UpdateListener listener) {
        this.listener = listener;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        PrivateInfo.store.state = PrivateInfoState.AgreeingOnTerms;

        // The approval date is stored as epoch milliseconds in string form.
        final long timeMillis = new GregorianCalendar().getTimeInMillis();
        PrivateInfo.store.setApprovalDate(String.valueOf(timeMillis));

        PrivateInfo.store.setHiddenUntil(null);

        Logger.logInfo("[pa-29].i-agree");

        /* notify controller */
        if (listener != null) {
            listener.onUpdate();
        }
    }
}
