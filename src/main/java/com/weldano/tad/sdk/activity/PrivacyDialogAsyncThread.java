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

	private static int[] ordinalMap;
	private PrivacyDialogActivity owner;

	private BlockingQueue taskQueue;

	public PrivacyDialogAsyncThread(PrivacyDialogActivity paramActivity, String asyncThread, BlockingQueue paramBlockingQueue) {
		super(asyncThread);
		owner = paramActivity;
		taskQueue = paramBlockingQueue;
	}

	private static int[] getOrdinalMap() {
		int[] localObject = ordinalMap;
		if (localObject == null) {
			localObject = new int[AdEvent.values().length];
			try {
				localObject[AdEvent.CheckLiveUpdate.ordinal()] = 5;
			} catch (NoSuchFieldError localNoSuchFieldError1) {
			}
			try {
				localObject[AdEvent.CloseAdView.ordinal()] = 11;
			} catch (NoSuchFieldError localNoSuchFieldError2) {
			}
			try {
				localObject[AdEvent.DownloadAd.ordinal()] = 1;
			} catch (NoSuchFieldError localNoSuchFieldError3) {
			}
			try {
				localObject[AdEvent.DownloadInfo.ordinal()] = 4;
			} catch (NoSuchFieldError localNoSuchFieldError4) {
			}
			try {
				localObject[AdEvent.Exit.ordinal()] = 3;
			} catch (NoSuchFieldError localNoSuchFieldError5) {
			}
			try {
				localObject[AdEvent.FetchBanner.ordinal()] = 2;
			} catch (NoSuchFieldError localNoSuchFieldError6) {
			}
			try {
				localObject[AdEvent.FinalizeSdkContextProperties.ordinal()] = 10;
			} catch (NoSuchFieldError localNoSuchFieldError7) {
			}
			try {
				localObject[AdEvent.HideBanner.ordinal()] = 7;
			} catch (NoSuchFieldError localNoSuchFieldError8) {
			}
			try {
				localObject[AdEvent.InitializeBannerContextProperties.ordinal()] = 6;
			} catch (NoSuchFieldError localNoSuchFieldError9) {
			}
			try {
				localObject[AdEvent.InitializeSdkContextProperties.ordinal()] = 9;
			} catch (NoSuchFieldError localNoSuchFieldError10) {
			}
			try {
				localObject[AdEvent.ShowHouaseBanner.ordinal()] = 8;
			} catch (NoSuchFieldError localNoSuchFieldError11) {
			}
			ordinalMap = (int[]) localObject;
		}
		return (int[]) localObject;
	}

	@Override
	public final void run() {
		Logger.logInfo("*T Ad Connector start:full");
		try {
			while (!isInterrupted()) {
				AdEvent adEvent = (AdEvent) taskQueue.take();
				if (adEvent == null || adEvent.equals(AdEvent.Exit)) {
					break;
				}
				Logger.logInfo("$Asynchronizer:" + adEvent);
				switch (getOrdinalMap()[adEvent.ordinal()]) {
				case 9:
					PrivateInfo localPrivateInfo = PrivateInfo.getInstance();
					if (!PrivateInfo.checkPermissions(owner.activity)) {
						this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
					} else {
						AdController.initialize(owner.activity);
						if (TextUtils.isEmpty(owner.adManager.getUserId())) {
							this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
						} else if (PrivateInfo.isInitialized()) {
							this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
						} else {
							if (PrivateInfo.initPrivateInfo()) {
								localPrivateInfo.fetchPolicy(owner.activity, owner.adManager);
								owner.handler.obtainMessage(BannerEvent.AggreementUi.ordinal()).sendToTarget();
								continue;
							}
							this.owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
						}
					}
					break;
				case 6:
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
