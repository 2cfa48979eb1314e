/*
 * Turns a click on either alert button into a Message for DialogHandler. Each click sends a fresh
 * copy, because sending hands the message to the queue, which recycles it after dispatch. A click
 * with no stored message sends what 1 carrying the dialog, which DialogHandler dismisses.
 */
package com.weldano.tad.sdk.view.dialog;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private AlertController alertController;

    ButtonClickListener(AlertController alertController) {
        this.alertController = alertController;
    }

    public final void onClick(View view) {
        Message message = null;
        if (view == this.alertController.positiveButton && this.alertController.positiveButtonMessage != null) {
            message = Message.obtain(this.alertController.positiveButtonMessage);
        } else if (view == this.alertController.negativeButton && this.alertController.negativeButtonMessage != null) {
            message = Message.obtain(this.alertController.negativeButtonMessage);
        }
        if (message == null) {
            message = this.alertController.handler.obtainMessage(1, this.alertController.dialog);
        }
        if (message != null) {
            message.sendToTarget();
        }
    }
}
