/*
 * Runnable that the worker posts to the banner layout to hide it with View.GONE on the view's
 * thread.
 */
package com.weldano.tad.sdk;

import android.view.View;

/**
 * This is a task to apply a layout to hide the ad banner. 
 */
final class HideBannerTask implements Runnable {

    private AdConnectorThread connector;
   
    HideBannerTask(AdConnectorThread connector) {
        super();
        this.connector = connector;
    }
    
    @Override
    public final void run() {
        // Checked again at run time because close() may null the layout after the task was posted.
        if (this.connector.asyncManager.bannerLayout != null) {
            this.connector.asyncManager.bannerLayout.setVisibility(View.GONE);
        }
    }
   
}
