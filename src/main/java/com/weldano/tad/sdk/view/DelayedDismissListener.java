/*
 * Defers a banner's dismissal past the end of an animation by handing the timing to a Handler
 * built with this listener and the AdController. Each animation end queues another message, so an
 * animation that ends twice schedules two. The drawer field is package-visible, so code that holds
 * this listener can reach it.
 */
package com.weldano.tad.sdk.view;

import android.os.Handler;
import android.view.animation.Animation;

import com.weldano.tad.sdk.AdController;

final class DelayedDismissListener implements Animation.AnimationListener {

    private final Handler handler;
    final BannerDrawer drawer;

    DelayedDismissListener(BannerDrawer drawer, AdController adController) {
        this.drawer = drawer;
        handler = new DismissHandler(this, adController);
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Dismissal waits one second after the animation ends. The message has no payload and goes
        // to the DismissHandler built in the constructor.
        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
