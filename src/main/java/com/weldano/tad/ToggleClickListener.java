/*
 * Makes checking a compound button click the given button; PrivateInfo uses it so that checking
 * the box triggers the disagree button.
 */
package com.weldano.tad;

import android.widget.Button;
import android.widget.CompoundButton;

final class ToggleClickListener implements CompoundButton.OnCheckedChangeListener {
    private final Button button;

    ToggleClickListener(final Button button) {
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked == true) {
            // checking the box acts as a click on the button
            button.performClick();
        }
    }
}
