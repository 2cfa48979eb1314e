/*
 * Handler that decodes each message code into a banner event for the privacy dialog activity. The
 * agreement event swaps the progress dialog for the privacy popup; any other event finishes the
 * activity.
 */
package com.weldano.tad.sdk.activity;

import android.os.Handler;
import android.os.Message;
import com.weldano.tad.PrivateInfo;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.Logger;

final class MessageHandler extends Handler {
	// Backward reference
	final PrivacyDialogActivity activity;

	
	
	
	MessageHandler (PrivacyDialogActivity activity){
		super();
		
		this.activity = activity;
	}
		


	@Override
	public final void handleMessage (Message msg) {
		BannerEvent event = BannerEvent.fromCode(msg.what);
        Logger.logInfo("$Handler:"+event);
        
        switch (event) {
            case AggreementUi:
                activity.dismissDialog();

                // The state becomes DialogShowed only when showPopup returns true; the callback
                // passed in reopens the progress dialog and sends the banner context event on
                // update.
                if (PrivateInfo.getInstance().showPopup(activity.activity, new PrivacyDialogCallback (this)))
                    activity.state = DialogState.DialogShowed;
                break;

            default:
                activity.finish();
                break;
        }
    }
}
