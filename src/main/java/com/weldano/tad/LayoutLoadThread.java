package com.weldano.tad;

import android.widget.RelativeLayout;

import com.weldano.tad.sdk.settings.AdSettingsStore;

/**
 * a thread for Layout Load
 */
final class LayoutLoadThread extends Thread {

    private AdContainer manager;
    private final RelativeLayout layout;

    LayoutLoadThread(final AdContainer container, final RelativeLayout layout) {
        manager = container;
        this.layout = layout;
    }

    public final void run() {
        final AdContainer adContainer = this.manager;
        layout.getContext();
        adContainer.params = AdSettingsStore.getAllSdkSettings();
        this.manager.handler.obtainMessage(2, this.layout).sendToTarget();
    }

}
