/*
 * Update listener that, on each update, has the owning full-page handler's activity send the
 * banner context initialisation event.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.view.UpdateListener;

final class FullPageBannerCallback implements UpdateListener {
	// Backward reference
	private FullPageHandler owner;	

	
	
	
	FullPageBannerCallback (FullPageHandler owner){
		super();
		
		this.owner = owner;
	}
	

	@Override
	public final void onUpdate() {
		owner.activity.sendEvent(AdEvent.InitializeBannerContextProperties);
	}
}
