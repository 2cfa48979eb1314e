package com.weldano.tad;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.Logger;

/**
 * a handler for Ad Messages
 */
final class AdMessageHandler extends Handler {

    private AdContainer manager;

    AdMessageHandler(final AdContainer container) {
        manager = container;
    }

    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1:
                /* renderer ready: reset state and show the stored layout */
                manager.rendererLoaded = false;
                manager.close();
                manager.active = true;
                AdContainer.loadBarRenderer(manager, manager.layout);
                if (manager.layout != null) {
                    AdContainer.requestNew(manager);
                    return;
                }
                break;
            case 2:
                /* settings loaded for a layout */
                final RelativeLayout relativeLayout = (RelativeLayout) message.obj;
                AdContainer.loadBarRenderer(manager, relativeLayout);
                AdContainer.renderHouseBandBanner(manager);
                return;
            case 3:
                /* show a dialog, id in arg1 */
                final int dialogId = message.arg1;
                AdContainer.loadFullRenderer(manager, manager.context);

                if (!manager.loading) {
                    throw new RuntimeException("!E0168: Not be initialized to show the dialog");
                }

                if (manager.renderManager != null) {
                    Logger.logInfo("%default.showDialog");
                    manager.renderManager.showDialog(dialogId);
                } else {
                    Logger.logInfo("%invoke.showDialog");
                    AdContainer.callRemote(manager, "showDialog", new Class[]{int.class}, new Object[]{Integer.valueOf(dialogId)});
                }
                return;

            case 4:
                /* show the full page banner, value in arg1 */
                final int fullPageCode = message.arg1;
                AdContainer.loadFullRenderer(manager, manager.context);

                if (!manager.loading) {
                    throw new RuntimeException("!E0011: Not be initialized to show the Full Page Banner");
                }

                if (manager.renderManager != null) {
                    Logger.logInfo("%default.ishowFull");
                    manager.renderManager.showFull(fullPageCode);
                } else {
                    Logger.logInfo("%invoke.ishowFull");
                    AdContainer.callRemote(manager, "showFull", new Class[]{int.class}, new Object[]{Integer.valueOf(fullPageCode)});
                }
                return;

            default:
                break;
        }
    }

}
