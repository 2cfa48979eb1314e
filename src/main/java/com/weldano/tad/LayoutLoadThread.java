/*
 * Loads all SDK settings into the container on a background thread, then posts message 2 with the
 * given layout as obj, so the handler attaches that layout once settings are present.
 */
package com.weldano.tad;

import android.widget.RelativeLayout;

import com.weldano.tad.sdk.settings.AdSettingsStore;

/**
 * a thread for Layout Load
 */
final class LayoutLoadThread extends Thread {

    private AdContainer container;
    private final RelativeLayout layout;

    LayoutLoadThread(final AdContainer container, final RelativeLayout layout) {
        this.container = container;
        this.layout = layout;
    }

    public final void run() {
        layout.getContext();
        container.params = AdSettingsStore.getAllSdkSettings();
        this.container.handler.obtainMessage(2, this.layout).sendToTarget();
    }

}
