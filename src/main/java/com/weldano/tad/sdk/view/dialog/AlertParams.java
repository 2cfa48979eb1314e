package com.weldano.tad.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Holds builder input until create copies it into the controller. positiveListener serves both the
 * positive text and the positive Button.
 */
public final class AlertParams {
    public Context context;
    public CharSequence message;
    public DialogInterface.OnClickListener negativeListener;
    Button negativeButton;
    Button positiveButton;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence positiveText;
    public CharSequence title;
    public DialogType type;
    public View view;

    public AlertParams(Context context) {
        this.context = context;
    }
}
