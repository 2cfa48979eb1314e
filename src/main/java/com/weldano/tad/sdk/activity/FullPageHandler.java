/*
 * Routes events for the full-page ad on the handler's thread by mapping each message's what code
 * to a BannerEvent and acting through the activity it holds. An agreement event opens the consent
 * popup, Draw hands the message's banner to the shared FullPageBanner drawer, and Close finishes
 * the activity. Both loading paths first dismiss the spinner dialog. A draw that fails or throws
 * also finishes the activity, so a failed draw never leaves an empty page open.
 */
package com.weldano.tad.sdk.activity;

import android.os.Handler;
import android.os.Message;
import com.weldano.tad.PrivateInfo;
import com.weldano.tad.sdk.Banner;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.view.FullPageBanner;

final class FullPageHandler extends Handler {
	// Backward reference
	final FullPageActivity activity;

	
	
	
	FullPageHandler (FullPageActivity activity){
		super();
		
		this.activity = activity;
	}
		


	@Override
	public final void handleMessage (Message msg) {
		// msg.what must be a BannerEvent ordinal, which is what the cancel listener sends.
		BannerEvent event = BannerEvent.fromCode(msg.what);
        Logger.logInfo("$Handler:"+event);
        
        // After cleanup the views are gone, so a late message from the asynchronizer is dropped.
        if (activity.destroyed)
            return;
        
        switch (event) {
            case AggreementUi:
                activity.dismissDialog();

                // The callback asks the asynchronizer for the banner once the popup is answered.
                PrivateInfo.getInstance().showPopup(activity.activity, new FullPageBannerCallback (this));
                break;

            case Draw:
                activity.dismissDialog();

                // The asynchronizer hands over the banner to draw as the message object.
                FullPageBanner drawer = FullPageBanner.getInstance();
                drawer.setContainer(activity.contentView);
                drawer.setAdSource((Banner) msg.obj);
                drawer.setClickListener(activity.clickListener);
                boolean shown = false;
                try {
                    shown = drawer.show(activity.activity, activity.adManager);
                } catch (Throwable t) {
                    Logger.logError("!E0095: Invalid operation to draw full page banner", t);
                }
                // The banner is cleared on the ad manager whether drawing succeeded, failed or
                // threw.
                activity.adManager.clearBanner();

                if (shown)
                    activity.state = BannerState.BannerShowed;
                else
                    activity.finish();
                break;

            case Close:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
