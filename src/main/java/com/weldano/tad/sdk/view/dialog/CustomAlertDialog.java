/*
 * A platform-themed Dialog whose content comes from AlertController. The controller is made during
 * field initialisation, after the Dialog constructor has created the window. onCreate runs on
 * first show and builds the views. Key-up events go to the controller before the default handling.
 */
package com.weldano.tad.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public final class CustomAlertDialog extends Dialog implements DialogInterface {
    AlertController alertController = new AlertController(this, getWindow());

    CustomAlertDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
    }

    public final void hide() {
        super.hide();
    }

    public final void onContentChanged() {
        cancel();
        super.onContentChanged();
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.alertController.setupDialog();
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key down is reported as unhandled and never reaches Dialog's own handling.
        return false;
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the controller consumes back for a terms dialog, super is skipped and the dialog is
        // not cancelled.
        return this.alertController.onKeyUp(keyCode) || super.onKeyUp(keyCode, event);
    }

    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    public final Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public final boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    protected final void onStop() {
        super.onStop();
    }

    public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        super.onWindowAttributesChanged(layoutParams);
    }

    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        // Updates both the window title and the controller's title view.
        this.alertController.setTitle(title);
    }
}
