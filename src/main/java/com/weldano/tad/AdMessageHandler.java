/*
 * Runs AdContainer work on the handler's thread in response to numbered messages, some of them
 * posted by the loader threads. Message 1 resets the container and redraws its stored layout, and
 * 2 attaches a freshly loaded layout. Messages 3 and 4 prepare the full renderer, then show a
 * dialog or a full page either through the local render manager or by a reflective remote call.
 * The handler reads and writes AdContainer fields directly, so those fields are shared with
 * whoever posts the messages.
 */
package com.weldano.tad;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.Logger;

/**
 * a handler for Ad Messages
 */
final class AdMessageHandler extends Handler {

    private AdContainer container;

    AdMessageHandler(final AdContainer container) {
        this.container = container;
    }

    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1:
                /* renderer ready: reset state and show the stored layout */
                container.rendererLoaded = false;
                container.close();
                container.active = true;
                AdContainer.loadBarRenderer(container, container.layout);
                // requestNew runs only when a layout is stored; with none, the message only resets
                // state, and loadBarRenderer has already been given null.
                if (container.layout != null) {
                    AdContainer.requestNew(container);
                    return;
                }
                break;
            case 2:
                /* settings loaded for a layout */
                final RelativeLayout relativeLayout = (RelativeLayout) message.obj;
                // The layout comes from obj, set by LayoutLoadThread, and a house band banner is
                // rendered rather than calling requestNew.
                AdContainer.loadBarRenderer(container, relativeLayout);
                AdContainer.renderHouseBandBanner(container);
                return;
            case 3:
                /* show a dialog, delay in arg1 */
                final int dialogDelay = message.arg1;
                AdContainer.loadFullRenderer(container, container.context);

                // loadFullRenderer is expected to set fullRendererReady; if it stays false, the
                // handler throws instead of showing anything.
                if (!container.fullRendererReady) {
                    throw new RuntimeException("!E0168: Not be initialized to show the dialog");
                }

                // A local render manager takes precedence; only without one is the call made by
                // name through callRemote, so the method name and int parameter type must match
                // the remote side.
                if (container.renderManager != null) {
                    Logger.logInfo("%default.showDialog");
                    container.renderManager.showDialog(dialogDelay);
                } else {
                    Logger.logInfo("%invoke.showDialog");
                    AdContainer.callRemote(container, "showDialog", new Class[]{int.class}, new Object[]{Integer.valueOf(dialogDelay)});
                }
                return;

            case 4:
                /* show the full page banner, value in arg1 */
                final int fullPageDelay = message.arg1;
                // Same flow as message 3 but for the full page; arg1 carries the value, which
                // ConfigLoaderThread sets to 2.
                AdContainer.loadFullRenderer(container, container.context);

                if (!container.fullRendererReady) {
                    throw new RuntimeException("!E0011: Not be initialized to show the Full Page Banner");
                }

                if (container.renderManager != null) {
                    Logger.logInfo("%default.ishowFull");
                    container.renderManager.showFull(fullPageDelay);
                } else {
                    Logger.logInfo("%invoke.ishowFull");
                    AdContainer.callRemote(container, "showFull", new Class[]{int.class}, new Object[]{Integer.valueOf(fullPageDelay)});
                }
                return;

            default:
                break;
        }
    }

}
