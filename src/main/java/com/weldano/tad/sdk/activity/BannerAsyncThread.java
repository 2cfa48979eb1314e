/*
 * Runs the full-page popup's work off the main thread: run takes AdEvents from the owner's queue
 * one at a time until Exit or an interrupt, and each step reports back only by posting Draw,
 * AggreementUi or Close to the owner's handler. InitializeSdkContextProperties checks permissions
 * and sets up the SDK, then either asks for the consent popup or goes straight to loadBanner.
 * InitializeBannerContextProperties, sent once consent is handled, runs loadBanner alone.
 * loadBanner fetches the info answer, handles its policy part and loads the full-page banner under
 * the resource id that answer names.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.ScrollDirection;
import com.weldano.tad.sdk.data.ResponseMessage;

import java.util.concurrent.BlockingQueue;

/**
 * The asynchronizer of the full-page popup: it initializes the SDK and the consent, loads the
 * full-page ad and hands its first banner to the handler, which draws it.
 */
final class BannerAsyncThread extends Thread {

	/**
	 * The popup activity whose adManager, activity and handler every step uses.
	 */
	private FullPageActivity owner;

	private BlockingQueue taskQueue;

	public BannerAsyncThread(FullPageActivity owner, String name, BlockingQueue taskQueue) {
		super(name);
		this.owner = owner;
		this.taskQueue = taskQueue;
	}

	private void close() {
		// Messages carry a BannerEvent ordinal as their what; the popup is closed from the handler
		// on the main thread.
		owner.handler.obtainMessage(BannerEvent.Close.ordinal()).sendToTarget();
	}

	/**
	 * Loads the full-page ad under the app's full-page resource id; no ad, or a failure, closes
	 * the popup.
	 */
	private void loadBanner() throws InterruptedException {
		// Each call posts at most one message: Draw on success, Close on any failure, and nothing
		// when interrupted.
		ResponseMessage msg = owner.adManager.getInfoResponse(owner.activity, true);
		if (msg == null) {
			close();
			return;
		}
		// The policy part of the answer is handled before the banner load, whatever the banner
		// outcome.
		PrivateInfo.handlePolicyResponse(msg);

		owner.adManager.setScrollDirection(ScrollDirection.FULL);
		owner.adManager.setResourceId(msg.getFullResourceId());
		try {
			if (!owner.adManager.loadBanner(owner.activity, true)) {
				close();
				return;
			}
			AdResponse ad = owner.adManager.getBannerAd();
			if (ad == null || ad.getBannerCount() == 0) {
				Logger.logInfo("!E0096: no full page banner from server");
				close();
				return;
			}
			// The banner content is loaded here on this thread, so the handler receives a first
			// banner whose content has already been fetched.
			ad.loadBanners(owner.activity);
			owner.handler.obtainMessage(BannerEvent.Draw.ordinal(), ad.getFirstBanner()).sendToTarget();
		} catch (InterruptedException e) {
			// An interrupt is passed on so that run's catch ends the thread; any other Throwable,
			// errors included, clears the banner and closes the popup.
			throw e;
		} catch (Throwable e) {
			owner.adManager.clearBanner();
			Logger.logError("!E0097: T Ad Connector: connection failed to get the full page Ad", e);
			close();
		}
	}

	@Override
	public final void run() {
		Logger.logInfo("*T Ad Connector start:full");
		try {
			// An interrupt that arrives while working is seen here at the next turn; one that
			// arrives while blocked in take makes take throw, which ends the loop the same way.
			while (!isInterrupted()) {
				AdEvent adEvent = (AdEvent) taskQueue.take();
				// Exit ends the loop; events other than the two cases below are taken and ignored.
				if (adEvent == null || adEvent.equals(AdEvent.Exit)) {
					break;
				}
				Logger.logInfo("$Asynchronizer:" + adEvent);
				switch (adEvent) {
				case InitializeSdkContextProperties:
					// Without the permissions the popup closes and the SDK is not initialized, and
					// the thread keeps waiting for the next event.
					if (!PrivateInfo.checkPermissions(owner.activity)) {
						close();
						break;
					}
					AdController.initialize(owner.activity);
					// The consent popup comes first when the private info needs it; its callback
					// sends InitializeBannerContextProperties.
					if (PrivateInfo.initPrivateInfo()) {
						PrivateInfo.getInstance().fetchPolicy(owner.activity, owner.adManager);
						owner.handler.obtainMessage(BannerEvent.AggreementUi.ordinal()).sendToTarget();
						break;
					}
					loadBanner();
					break;
				case InitializeBannerContextProperties:
					loadBanner();
					break;
				default:
					break;
				}
			}
		} catch (InterruptedException e) {
		}
		// Logged on every way out of the loop, including an interrupt.
		Logger.logInfo("*T Ad Connector ends:AdPopupView");
	}
}
