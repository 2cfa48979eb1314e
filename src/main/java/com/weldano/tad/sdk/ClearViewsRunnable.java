package com.weldano.tad.sdk;

final class ClearViewsRunnable implements Runnable {
	private AdAsyncManager bannerHolder;
	
	ClearViewsRunnable(AdAsyncManager bannerHolder) {
		this.bannerHolder = bannerHolder;
	}
	
	@Override
	public final void run() {
		if(bannerHolder.bannerLayout != null && bannerHolder.bannerLayout.getChildCount() > 0) 
			bannerHolder.bannerLayout.removeAllViews();
	}	
}
