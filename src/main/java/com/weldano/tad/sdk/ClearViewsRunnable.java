/*
 * Runs on the UI thread to empty the banner layout that AdAsyncManager held when this was created.
 */
package com.weldano.tad.sdk;

import android.widget.RelativeLayout;

final class ClearViewsRunnable implements Runnable {
	private AdAsyncManager asyncManager;
	
	// taken when posted, since AdAsyncManager.close drops its layout right after posting this
	private final RelativeLayout bannerLayout;
	
	ClearViewsRunnable(AdAsyncManager asyncManager) {
		this.asyncManager = asyncManager;
		this.bannerLayout = asyncManager.bannerLayout;
	}
	
	@Override
	public final void run() {
		if(bannerLayout != null && bannerLayout.getChildCount() > 0) 
			bannerLayout.removeAllViews();
	}	
}
