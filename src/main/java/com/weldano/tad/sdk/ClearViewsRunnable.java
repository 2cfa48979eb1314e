package com.weldano.tad.sdk;

import android.widget.RelativeLayout;

final class ClearViewsRunnable implements Runnable {
	private AdAsyncManager bannerHolder;
	
	// taken when posted, since AdAsyncManager.close drops its layout right after posting this
	private final RelativeLayout bannerLayout;
	
	ClearViewsRunnable(AdAsyncManager bannerHolder) {
		this.bannerHolder = bannerHolder;
		this.bannerLayout = bannerHolder.bannerLayout;
	}
	
	@Override
	public final void run() {
		if(bannerLayout != null && bannerLayout.getChildCount() > 0) 
			bannerLayout.removeAllViews();
	}	
}
