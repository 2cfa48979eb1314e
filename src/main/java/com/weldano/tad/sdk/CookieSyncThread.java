/*
 * Thread that saves AdController's shared cookie to settings, reading the cookie only when run
 * starts.
 */
package com.weldano.tad.sdk;

import android.content.Context;

import com.weldano.tad.sdk.settings.AdSettingsStore;

final class CookieSyncThread extends Thread {

    private final Context context;

    CookieSyncThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void run() {
        AdSettingsStore.setCookie(context, AdController.adInfo.cookie);
    }
}
