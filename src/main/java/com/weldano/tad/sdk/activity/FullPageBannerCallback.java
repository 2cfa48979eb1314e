package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.view.UpdateListener;

final class FullPageBannerCallback implements UpdateListener {
	// Backward reference
	private FullPageHost owner;	

	
	
	
	FullPageBannerCallback (FullPageHost owner){
		super();
		
		this.owner = owner;
	}
	

	@Override
	public final void onUpdate() {
		// Each update re-runs banner context initialization on the host activity.
		FullPageActivity.handleEvent(owner.activity, AdEvent.InitializeBannerContextProperties);
	}
}
