package com.weldano.tad;

import android.view.View;

import com.weldano.tad.sdk.data.EventSender;

/**
 * a listener for ActionClick
 */
final class ActionClickListener implements View.OnClickListener {

    private final EventSender listener;

    ActionClickListener(final EventSender listener) {
        this.listener = listener;
    }

    public final void onClick(final View v) {
        if (listener != null) {
            listener.execute();
        }
    }
}
