/*
 * Background thread whose only work is to send the InitializeSdkContextProperties event through
 * the full-page activity. Building it runs nothing; the caller must start it.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdEvent;

final class FullPageStartThread extends Thread {
	// Backward reference
	private FullPageActivity activity;

	
	
	
	FullPageStartThread (FullPageActivity activity){
		super();
		
		this.activity = activity;
	}		
	

	@Override
	public final void run () {
        // SDK context initialization runs here, off the main thread.
        activity.sendEvent(AdEvent.InitializeSdkContextProperties);
    }	
}
