/*
 * Background worker for PrivacyDialogActivity that blocks on the shared one-slot queue, takes
 * AdEvents in order and answers only by posting BannerEvent messages to the owner's handler. A
 * lazily built table maps each event's ordinal to a case number for the switch. Only
 * InitializeSdkContextProperties and InitializeBannerContextProperties do any work; every other
 * event is taken and ignored. The loop ends on an interrupt, a null event or Exit.
 */
package com.weldano.tad.sdk.activity;

import android.text.TextUtils;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.Logger;

import java.util.concurrent.BlockingQueue;

@SuppressWarnings ("unchecked")
final class PrivacyDialogAsyncThread extends Thread {

	// Indexed by AdEvent ordinal; entries left at 0 match no case.
	private static int[] ordinalMap;
	private PrivacyDialogActivity owner;

	private BlockingQueue taskQueue;

	public PrivacyDialogAsyncThread(PrivacyDialogActivity owner, String name, BlockingQueue taskQueue) {
		super(name);
		this.owner = owner;
		this.taskQueue = taskQueue;
	}

	// Built on first use and cached. Each entry has its own try, so a missing constant leaves its
	// slot at 0 instead of aborting the whole table.
	private static int[] getOrdinalMap() {
		int[] map = ordinalMap;
		if (map == null) {
			map = new int[AdEvent.values().length];
			try {
				map[AdEvent.CheckLiveUpdate.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.CloseAdView.ordinal()] = 11;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.DownloadAd.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.DownloadInfo.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.Exit.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.FetchBanner.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.FinalizeSdkContextProperties.ordinal()] = 10;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.HideBanner.ordinal()] = 7;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.InitializeBannerContextProperties.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.InitializeSdkContextProperties.ordinal()] = 9;
			} catch (NoSuchFieldError e) {
			}
			try {
				map[AdEvent.ShowHouaseBanner.ordinal()] = 8;
			} catch (NoSuchFieldError e) {
			}
			// Publishes the finished array; a concurrent first call builds an equal one.
			ordinalMap = map;
		}
		return map;
	}

	@Override
	public final void run() {
		Logger.logInfo("*T Ad Connector start:full");
		try {
			// take blocks until an event arrives; an interrupt during the wait throws and leaves
			// the loop.
			while (!isInterrupted()) {
				AdEvent adEvent = (AdEvent) taskQueue.take();
				// Exit is checked before the table lookup, so it never reaches the switch.
				if (adEvent == null || adEvent.equals(AdEvent.Exit)) {
					break;
				}
				Logger.logInfo("$Asynchronizer:" + adEvent);
				// Example: InitializeSdkContextProperties maps to 9 and runs the first case;
				// DownloadAd maps to 1 and matches no case.
				switch (getOrdinalMap()[adEvent.ordinal()]) {
				case 9:
					PrivateInfo privateInfo = PrivateInfo.getInstance();
					// Every failure branch below posts Close, so the flow closes whenever consent
					// cannot be started.
					if (!PrivateInfo.checkPermissions(owner.activity)) {
						this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
					} else {
						AdController.initialize(owner.activity);
						// A missing user id after initialize, or a PrivateInfo that is already
						// initialized, both close without asking.
						if (TextUtils.isEmpty(owner.adManager.getUserId())) {
							this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
						} else if (PrivateInfo.isInitialized()) {
							this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
						} else {
							// Only a successful initPrivateInfo fetches the policy and posts
							// AggreementUi instead of Close.
							if (PrivateInfo.initPrivateInfo()) {
								privateInfo.fetchPolicy(owner.activity, owner.adManager);
								owner.handler.obtainMessage(BannerEvent.AggreementUi.ordinal()).sendToTarget();
								// Goes back to wait for the next event.
								continue;
							}
							this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
						}
					}
					break;
				case 6:
					// Both outcomes post Close; a non-null response is first handed to
					// handlePolicyResponse.
					if (owner.adManager.getInfoResponse(owner.activity, true) == null) {
						this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
					} else {
						PrivateInfo.handlePolicyResponse(AdController.currentInfoResponse());
						this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
						break;
					}
					break;
				}
			}
		} catch (InterruptedException e) {
		}
		Logger.logInfo("*T Ad Connector ends:AdPopupActivity");
	}
}
