/*
 * Handler that removes the View carried in a message's obj from its owner drawer's container;
 * messages with a null obj are ignored.
 */
package com.weldano.tad.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RemoveViewHandler extends Handler {

    private BannerDrawer owner;

    RemoveViewHandler(BannerDrawer drawer) {
        owner = drawer;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (msg.obj != null) {
            View view = (View) msg.obj;
            owner.container.removeView(view);
        }
    }
}
