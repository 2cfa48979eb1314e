/*
 * Update listener created by MessageHandler for the privacy popup; on update it brings back the
 * progress dialog and sends the banner context initialisation event through the handler's
 * activity.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.view.UpdateListener;

final class PrivacyDialogCallback implements UpdateListener {
	// Backward reference
	private MessageHandler handler;
	
	

	PrivacyDialogCallback (MessageHandler handler){
		super();
		
		this.handler = handler;
	}
	

	@Override
	public final void onUpdate() {
		handler.activity.createDialog();
		handler.activity.sendEvent(AdEvent.InitializeBannerContextProperties);
	}
	
	
}
