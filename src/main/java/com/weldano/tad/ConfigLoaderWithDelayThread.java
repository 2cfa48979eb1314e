/*
 * Reads all SDK settings off the main thread into the container's params, then posts message 3
 * with the delay as arg1 to the container's handler, which goes on with loading.
 */
package com.weldano.tad;

import com.weldano.tad.sdk.settings.AdSettingsStore;

/**
 * a thread for ConfigLoader with delay
 */
final class ConfigLoaderWithDelayThread extends Thread {

    private AdContainer container;
    private final int delay;

    ConfigLoaderWithDelayThread(final AdContainer container, final int delay) {
        this.container = container;
        this.delay = delay;
    }

    public final void run() {
        // params is filled before the message is sent, so the handler reading it on message 3
        // finds it set.
        container.params = AdSettingsStore.getAllSdkSettings();
        container.handler.obtainMessage(3, delay, 0).sendToTarget();
    }
}
