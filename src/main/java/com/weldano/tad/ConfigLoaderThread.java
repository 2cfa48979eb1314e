package com.weldano.tad;

import com.weldano.tad.sdk.settings.AdSettingsStore;

/**
 * a thread for ConfigLoader
 */
final class ConfigLoaderThread extends Thread {

    private AdContainer manager;
    private final int messageId;

    ConfigLoaderThread(final AdContainer container) {
        manager = container;
        messageId = 2;
    }

    public final void run() {
        manager.params = AdSettingsStore.getAllSdkSettings();
        /* the handler reads the value from arg1 */
        this.manager.handler.obtainMessage(4, this.messageId, 0).sendToTarget();
    }
}
