/*
 * Main-thread state machine for the banner area, driven by messages whose what is a BannerEvent
 * ordinal. Each message is read against AdAsyncManager's shared fields: bannerLayout, hidden,
 * drawPending, closed, adManager and handler. Work that must leave the UI thread goes back through
 * asyncManager.enqueue as an AdEvent. Drawing is delegated to the BannerDrawer and LogoBanner
 * singletons, each handed a follow-up message so the cycle continues after a draw. If the manager
 * is marked closed, before or after handling, close is called instead of or after the event.
 */
package com.weldano.tad.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.data.ApprovalStatus;
import com.weldano.tad.sdk.data.ResponseMessage;
import com.weldano.tad.sdk.view.BannerDrawer;
import com.weldano.tad.sdk.view.AdBannerView;
import com.weldano.tad.sdk.view.LogoBanner;

final class BannerHandler extends Handler {
	private AdAsyncManager asyncManager;
	
	BannerHandler(AdAsyncManager asyncManager) {
		this.asyncManager = asyncManager;
	}
	
	
	/**
	 * Hides the layout and queues CloseAdView; without a layout nothing is queued.
	 */
	private void hideBanner() {
		if(asyncManager.bannerLayout != null) {
			asyncManager.bannerLayout.setVisibility(View.GONE);
			asyncManager.enqueue(AdEvent.CloseAdView);
		}
	}

	/**
	 * Every child is cast to AdBannerView, so the layout must hold only such views. Each view's
	 * exposure is set to 60000 before its timer restarts, which keeps the current banners running
	 * after a failed draw.
	 */
	private void refreshTimers() {
			
		if (asyncManager.bannerLayout.getChildCount() > 0) {
			for (int i = 0; i < asyncManager.bannerLayout.getChildCount(); i++) {
				AdBannerView v = (AdBannerView)asyncManager.bannerLayout.getChildAt(i);
				v.setDurationOfExposure(60000);
				v.refreshTimer();
			}
		}
		else
			return;
	}
	
	/**
	 * Returns true when the layout is missing, or when a House view already exists and only its
	 * timer was restarted. It returns false only when the layout has no House view. In that case
	 * HouseBanner draws a new timed house banner.
	 */
	private boolean refreshHouseTimer(){
		
		if (asyncManager.bannerLayout != null) {
			
			for (int i = 0; i < asyncManager.bannerLayout.getChildCount(); i++) {
				AdBannerView v = (AdBannerView)asyncManager.bannerLayout.getChildAt(i);
				
				if(v.resourceType().equals(AdResourceType.House)){
					v.refreshTimer();
					Logger.logInfo("*refresh timer about housebanner");
					return true;
				}
			}
			
			return false;
			
		}
		else
			return true;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		BannerEvent event = BannerEvent.fromCode(msg.what);
		
		// Read once per message; the BandBanner and BandBannerInit cases both depend on this
		// snapshot.
		ResponseMessage info = AdController.currentInfoResponse();
		
		
		if(asyncManager.closed == true)
			asyncManager.close();
		else {
			Logger.logInfo("$Handler:" + event);
			
			switch(event) {
			case NULL:
				break;
			case BandBanner:
				if(ApprovalStatus.logStatus(info) == true)
					asyncManager.enqueue(AdEvent.DownloadAd);
				break;
			case BannerShow:
				asyncManager.hidden = false;
				// Replaces any queued Draw with a single one 2000 ms later, so repeated shows do
				// not stack draws.
				if(asyncManager.drawPending) {
					this.removeMessages(BannerEvent.Draw.ordinal());
					this.sendMessageDelayed(this.obtainMessage(BannerEvent.Draw.ordinal()), 2000);
				}
				break;
			case BannerNotShow:
				// Cancels queued BandBanner and Draw messages so nothing reappears while hidden;
				// BannerShow restarts Draw only if drawPending is still set.
				this.removeMessages(BannerEvent.BandBanner.ordinal());
				this.removeMessages(BannerEvent.Draw.ordinal());
				asyncManager.hidden = true;
				break;
			case Draw:
				asyncManager.drawPending = false;
				BannerDrawer drawer = BannerDrawer.getInstance();
				// The drawer receives a BandBanner message as its follow-up, which later leads
				// back to DownloadAd when approval allows.
				Message newMsg = this.obtainMessage(BannerEvent.BandBanner.ordinal());
				
				boolean drawn = true;
				drawer.setContainer(asyncManager.bannerLayout);

				drawer.setConfig(asyncManager.adManager.getBannerAd());
			
				drawer.setMessage(newMsg);
				try {
					drawn = drawer.show(asyncManager.context, asyncManager.adManager);
					asyncManager.adManager.clearBanner();

					// A successful draw moves on to a live-update check. A failed draw or an
					// ordinary exception restarts the existing views' timers instead. An
					// OutOfMemoryError hides and closes the banner area.
					if(drawn == true)
						asyncManager.enqueue(AdEvent.CheckLiveUpdate);

					else {
						Logger.logInfo("!E0174: failed to draw banner");
						asyncManager.adManager.clearBanner();

						asyncManager.handler.obtainMessage(BannerEvent.RefreshTimerOnView.ordinal()).sendToTarget();
					}
				}
				catch(OutOfMemoryError oom) {
					asyncManager.handler.sendEmptyMessage(BannerEvent.HideBannerToCloseBanner.ordinal());
					Logger.logError("!E0049: OutOfMemoryError", oom);
				}
				catch(Throwable t) {
					asyncManager.adManager.clearBanner();

					asyncManager.handler.obtainMessage(BannerEvent.RefreshTimerOnView.ordinal()).sendToTarget();

					Logger.logError("!E0122: Invalid operation to draw bar banner", t);
				}
				break;
			case HouaseBannerInit:
				// 로고 표시 
				LogoBanner logoBanner = LogoBanner.getInstance();

				logoBanner.initialize(asyncManager.context);

				RelativeLayout.LayoutParams lParam = logoBanner.getLogoLayoutParams();
				lParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				logoBanner.setContainer(asyncManager.bannerLayout);

				// The house banner is drawn only after the logo shows. Its follow-up message is
				// InitializeProperties, which queues InitializeBannerContextProperties. A failure
				// at either step hides the area.
				boolean shown = logoBanner.show(asyncManager.context, asyncManager.adManager);

				if(shown == true) {
					asyncManager.adManager.setPrimaryView(logoBanner.getLogoView());
				}

				if(shown == false) 
					hideBanner();
				else {

					drawer = BannerDrawer.getInstance();
					newMsg = this.obtainMessage(BannerEvent.InitializeProperties.ordinal());

					drawer.setContainer(asyncManager.bannerLayout);
					drawer.setMessage(newMsg);
					boolean drawSuccess = drawer.drawHouseBanner(asyncManager.context, asyncManager.adManager);
					asyncManager.adManager.clearBanner();

					if(!drawSuccess) 
						hideBanner();
				}

				break;
			case HouseBanner:
				boolean houseRefresh = refreshHouseTimer();
				if(!houseRefresh){
					
					drawer = BannerDrawer.getInstance();
					newMsg = this.obtainMessage(BannerEvent.BandBanner.ordinal());

					drawer.setContainer(asyncManager.bannerLayout);
					drawer.setMessage(newMsg);

					drawer.drawTimedHouseBanner(asyncManager.context, asyncManager.adManager);
					asyncManager.adManager.clearBanner();
					
				}
				break;
			case InitializeProperties:
				asyncManager.enqueue(AdEvent.InitializeBannerContextProperties);
				break;
			case RefreshTimerOnView:
				refreshTimers();
				break;
			case HideBannerToCloseBanner:
				hideBanner();
				break;
			case BandBannerInit:
				if(info == null) {
					// info 정보가 없을 경우
					asyncManager.enqueue(AdEvent.DownloadInfo);
				} else {
					if(ApprovalStatus.logStatus(info) == true) {
						asyncManager.enqueue(AdEvent.DownloadAd);
					}
				}
				break;
			}

			if(asyncManager.closed == true)
				asyncManager.close();
		}
	}
}
