package com.weldano.tad;

import com.weldano.tad.sdk.settings.AdSettingsStore;

/**
 * a thread for ConfigLoader with code
 */
final class ConfigLoaderWithCodeThread extends Thread {

    private AdContainer manager;
    private final int messageId;

    ConfigLoaderWithCodeThread(final AdContainer container, final int n) {
        manager = container;
        messageId = n;
    }

    public final void run() {
        manager.params = AdSettingsStore.getAllSdkSettings();
        manager.handler.obtainMessage(3, messageId, 0).sendToTarget();
    }
}
