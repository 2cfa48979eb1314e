package com.weldano.tad.sdk.view.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * what BUTTON_POSITIVE and BUTTON_NEGATIVE carry a DialogInterface.OnClickListener in obj. Any
 * other what must carry the dialog itself, which gets dismissed.
 */
final class DialogHandler extends Handler {
    private WeakReference<DialogInterface> dialogRef;

    public DialogHandler(DialogInterface dialogInterface) {
        // Held weakly, so pending messages don't keep the dialog alive. Listeners may receive null
        // once it has been collected.
        this.dialogRef = new WeakReference<DialogInterface>(dialogInterface);
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_POSITIVE:
                ((DialogInterface.OnClickListener) message.obj).onClick(this.dialogRef.get(), message.what);
                return;
            default:
                ((DialogInterface) message.obj).dismiss();
                return;
        }
    }
}
