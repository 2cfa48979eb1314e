/*
 * Collects dialog settings into an AlertParams and, in create, copies them into a fresh
 * CustomAlertDialog's controller and shows it. Setters only store values and return the builder
 * for chaining, so nothing is built before create. A later call to the same setter overwrites the
 * earlier one.
 */
package com.weldano.tad.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public final class AlertDialogBuilder {
    private final AlertParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public final AlertDialogBuilder setView(View view) {
        this.params.view = view;
        return this;
    }

    /**
     * The Button only takes effect together with setView; without a custom view, setupDialog
     * replaces it with its own button. This shares positiveListener with setPositiveText.
     */
    public final AlertDialogBuilder setPositiveButton(Button button, DialogInterface.OnClickListener onClickListener) {
        this.params.positiveButton = button;
        this.params.positiveListener = onClickListener;
        return this;
    }

    public final AlertDialogBuilder setType(DialogType dialogType) {
        this.params.type = dialogType;
        return this;
    }

    public final AlertDialogBuilder setTitle(CharSequence title) {
        this.params.title = title;
        return this;
    }

    /**
     * Each call makes a new dialog from the same params, so one builder can show several alike
     * dialogs. show triggers onCreate, which runs setupDialog with the values copied here.
     */
    public final CustomAlertDialog create() {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this.params.context);
        AlertParams alertParams = this.params;
        AlertController alertController = alertDialog.alertController;
        // Copied even when null; setupDialog then falls back to Alert.
        alertController.type = alertParams.type;
        if (alertParams.title != null) {
            alertController.setTitle(alertParams.title);
        }
        if (alertParams.message != null) {
            alertController.setMessage(alertParams.message);
        }
        // Positive text and a positive Button both fill the positive slot. When both are given, the
        // second call leaves the label null.
        if (alertParams.positiveText != null) {
            alertController.setButton(DialogInterface.BUTTON_POSITIVE, alertParams.positiveText, alertParams.positiveListener, null);
        }
        if (alertParams.positiveButton != null) {
            alertController.positiveButton = alertParams.positiveButton;
            alertController.setButton(DialogInterface.BUTTON_POSITIVE, null, alertParams.positiveListener, null);
        }
        // The negative slot has no text setter, so it only takes effect with a Button plus
        // setView. Without a custom view, setupDialog finds no label and hides its own negative
        // button.
        if (alertParams.negativeButton != null) {
            alertController.negativeButton = alertParams.negativeButton;
            alertController.setButton(DialogInterface.BUTTON_NEGATIVE, null, alertParams.negativeListener, null);
        }
        if (alertParams.view != null) {
            alertController.setCustomView(alertParams.view);
        }
        alertDialog.show();
        return alertDialog;
    }

    public final AlertDialogBuilder setNegativeButton(Button button, DialogInterface.OnClickListener onClickListener) {
        this.params.negativeButton = button;
        this.params.negativeListener = onClickListener;
        return this;
    }

    public final AlertDialogBuilder setMessage(CharSequence message) {
        this.params.message = message;
        return this;
    }

    /**
     * Clears positiveListener, so calling this after setPositiveButton drops that listener. With
     * no listener, the stored message is null and a click sends the fallback that dismisses the
     * dialog.
     */
    public final AlertDialogBuilder setPositiveText(CharSequence text) {
        this.params.positiveText = text;
        this.params.positiveListener = null;
        return this;
    }
}
