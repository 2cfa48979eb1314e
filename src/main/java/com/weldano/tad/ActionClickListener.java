/*
 * Forwards a view click to the EventSender's execute action; if the sender is null, clicks do
 * nothing.
 */
package com.weldano.tad;

import android.view.View;

import com.weldano.tad.sdk.data.EventSender;

/**
 * a listener for ActionClick
 */
final class ActionClickListener implements View.OnClickListener {

    private final EventSender event;

    ActionClickListener(final EventSender event) {
        this.event = event;
    }

    public final void onClick(final View v) {
        if (event != null) {
            event.execute();
        }
    }
}
