package com.weldano.tad.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.data.ApprovalStatus;
import com.weldano.tad.sdk.data.ResponseMessage;
import com.weldano.tad.sdk.view.BannerDrawer;
import com.weldano.tad.sdk.view.BannerView2;
import com.weldano.tad.sdk.view.LogoBanner;

final class BannerHandler extends Handler {
	private AdAsyncManager bannerHolder;
	
	BannerHandler(AdAsyncManager bannerHolder) {
		this.bannerHolder = bannerHolder;
	}
	
	
	private void hideBanner() {
		if(bannerHolder.bannerLayout != null) {
			bannerHolder.bannerLayout.setVisibility(View.GONE);
			bannerHolder.enqueue(AdEvent.CloseAdView);
		}
	}

	private void refreshTimers() {
			
		if (bannerHolder.bannerLayout.getChildCount() > 0) {
			for (int i = 0; i < bannerHolder.bannerLayout.getChildCount(); i++) {
				BannerView2 v = (BannerView2)bannerHolder.bannerLayout.getChildAt(i);
				v.setDurationOfExposure(60000);
				v.refreshTimer();
			}
		}
		else
			return;
	}
	
	private boolean refreshHouseTimer(){
		
		if (bannerHolder.bannerLayout != null) {
			
			for (int i = 0; i < bannerHolder.bannerLayout.getChildCount(); i++) {
				BannerView2 v = (BannerView2)bannerHolder.bannerLayout.getChildAt(i);
				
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
		
		ResponseMessage info = AdController.currentInfoResponse();
		
		
		if(bannerHolder.closed == true)
			bannerHolder.close();
		else {
			Logger.logInfo("$Handler:" + event);
			
			switch(event) {
			case NULL:
				break;
			case BandBanner:
				if(ApprovalStatus.logStatus(info) == true)
					bannerHolder.enqueue(AdEvent.DownloadAd);
				break;
			case BannerShow:
				bannerHolder.ready = false;
				if(bannerHolder.busy) {
					this.removeMessages(BannerEvent.Draw.ordinal());
					this.sendMessageDelayed(this.obtainMessage(BannerEvent.Draw.ordinal()), 2000);
				}
				break;
			case BannerNotShow:
				this.removeMessages(BannerEvent.BandBanner.ordinal());
				this.removeMessages(BannerEvent.Draw.ordinal());
				bannerHolder.ready = true;
				break;
			case Draw:
				bannerHolder.busy = false;
				BannerDrawer drawer = BannerDrawer.getInstance();
				Message newMsg = this.obtainMessage(BannerEvent.BandBanner.ordinal());
				
				boolean audioPermitted = true;
				drawer.setContainer(bannerHolder.bannerLayout);

				drawer.setConfig(bannerHolder.adManager.getBannerAd());
			
				drawer.setMessage(newMsg);
				try {
					audioPermitted = drawer.show(bannerHolder.context, bannerHolder.adManager);
					bannerHolder.adManager.clearBanner();

					if(audioPermitted == true)
						bannerHolder.enqueue(AdEvent.CheckLiveUpdate);

					else {
						Logger.logInfo("!E0174: failed to draw banner");
						bannerHolder.adManager.clearBanner();

						bannerHolder.handler.obtainMessage(BannerEvent.RefreshTimerOnView.ordinal()).sendToTarget();
					}
				}
				catch(OutOfMemoryError oom) {
					bannerHolder.handler.sendEmptyMessage(BannerEvent.HideBannerToCloseBanner.ordinal());
					Logger.logError("!E0049: OutOfMemoryError", oom);
				}
				catch(Throwable t) {
					bannerHolder.adManager.clearBanner();

					bannerHolder.handler.obtainMessage(BannerEvent.RefreshTimerOnView.ordinal()).sendToTarget();

					Logger.logError("!E0122: Invalid operation to draw bar banner", t);
				}
				break;
			case HouaseBannerInit:
				// 로고 표시 
				LogoBanner logoBanner = LogoBanner.getInstance();

				logoBanner.initialize(bannerHolder.context);

				RelativeLayout.LayoutParams lParam = logoBanner.getLogoLayoutParams();
				lParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				logoBanner.setContainer(bannerHolder.bannerLayout);

				boolean shown = logoBanner.show(bannerHolder.context, bannerHolder.adManager);

				if(shown == true) {
					bannerHolder.adManager.setPrimaryView(logoBanner.getLogoView());
				}

				if(shown == false) 
					hideBanner();
				else {

					drawer = BannerDrawer.getInstance();
					newMsg = this.obtainMessage(BannerEvent.InitializeProperties.ordinal());

					drawer.setContainer(bannerHolder.bannerLayout);
					drawer.setMessage(newMsg);
					boolean drawSuccess = drawer.drawHouseBanner(bannerHolder.context, bannerHolder.adManager);
					bannerHolder.adManager.clearBanner();

					if(!drawSuccess) 
						hideBanner();
				}

				break;
			case HouseBanner:
				boolean houseRefresh = refreshHouseTimer();
				if(!houseRefresh){
					
					drawer = BannerDrawer.getInstance();
					newMsg = this.obtainMessage(BannerEvent.BandBanner.ordinal());

					drawer.setContainer(bannerHolder.bannerLayout);
					drawer.setMessage(newMsg);

					drawer.drawTimedHouseBanner(bannerHolder.context, bannerHolder.adManager);
					bannerHolder.adManager.clearBanner();
					
				}
				break;
			case InitializeProperties:
				bannerHolder.enqueue(AdEvent.InitializeBannerContextProperties);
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
					bannerHolder.enqueue(AdEvent.DownloadInfo);
				} else {
					if(ApprovalStatus.logStatus(info) == true) {
						bannerHolder.enqueue(AdEvent.DownloadAd);
					}
				}
				break;
			}

			if(bannerHolder.closed == true)
				bannerHolder.close();
		}
	}
}
