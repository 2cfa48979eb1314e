/*
 * Loads all SDK settings into the container off the main thread, then posts message 4 with arg1
 * set to 2 so the handler shows the full page afterwards.
 */
package com.weldano.tad;

import com.weldano.tad.sdk.settings.AdSettingsStore;

/**
 * a thread for ConfigLoader
 */
final class ConfigLoaderThread extends Thread {

    private AdContainer container;
    private final int delay;

    ConfigLoaderThread(final AdContainer container) {
        this.container = container;
        delay = 2;
    }

    public final void run() {
        container.params = AdSettingsStore.getAllSdkSettings();
        /* the handler reads the value from arg1 */
        this.container.handler.obtainMessage(4, this.delay, 0).sendToTarget();
    }
}
