package com.weldano.tad;

import com.weldano.tad.sdk.settings.AdSettingsStore;

/**
 * a thread for ConfigLoader with code
 */
final class ConfigLoaderWithCodeThread extends Thread {

    private AdContainer container;
    private final int delay;

    ConfigLoaderWithCodeThread(final AdContainer container, final int delay) {
        this.container = container;
        this.delay = delay;
    }

    public final void run() {
        container.params = AdSettingsStore.getAllSdkSettings();
        container.handler.obtainMessage(3, delay, 0).sendToTarget();
    }
}
