/*
 * Callback handed to UpdateDownloader; release() pauses the controller and resets its updating
 * state once the download attempt ends.
 */
package com.weldano.tad.sdk;

public final class AdResourceReleaser {

	private AdController adManager;
	
	private AdResourceReleaser() {
	}
	
	AdResourceReleaser(AdController adManager) {
		this.adManager = adManager;
	}
	
	public final void release() {
		this.adManager.pause();
		AdController.resetUpdating();
	}
	
}
