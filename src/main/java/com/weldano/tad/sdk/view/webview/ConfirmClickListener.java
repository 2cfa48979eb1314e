/*
 * Confirms the held JsResult when the dialog button is clicked, letting the page script that
 * raised the alert continue.
 */
package com.weldano.tad.sdk.view.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    ConfirmClickListener(JsResult result){

        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

}
