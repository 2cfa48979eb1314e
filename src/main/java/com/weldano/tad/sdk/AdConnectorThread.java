/*
 * Runs the banner state machine on its own thread: it blocks on the shared command queue, handles
 * one AdEvent at a time, and replies to the UI only by sending BannerEvent messages to the
 * manager's handler. Many steps chain by queueing a follow-up event; for example, DownloadAd
 * queues DownloadInfo when no info response exists yet, or FetchBanner once a banner is loaded.
 * Setup goes through InitializeBannerContextProperties, which checks permissions and initializes
 * the controller. It then picks a scroll direction from the banner's position and either downloads
 * info or asks the view to bind the banner. The loop ends on Exit, an interrupt or an
 * InterruptedException, and the last of these also closes the manager.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.sdk.data.ResponseMessage;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * This is a thread which gets and shows Banner Ads by communicating with the server.<br>
 */
final class AdConnectorThread extends Thread  {
   
	/**
	 * Created once and reused for every HideBanner event; it is posted to the layout so the
	 * visibility change happens on the view's thread.
	 */
	private final Runnable hideTask = new HideBannerTask(this);
	
    /**
     * The same one-slot queue the manager writes to; events are cast to AdEvent on take.
     */
    private BlockingQueue commandQueue;
   
    final AdAsyncManager asyncManager;
    
    
    public AdConnectorThread(final AdAsyncManager asyncManager, final String name, final BlockingQueue adCommandQueue) {
        super(name);
        this.asyncManager = asyncManager;
        this.commandQueue = adCommandQueue;
    }
  
    private final void downloadInfo() {
        ResponseMessage msg = this.asyncManager.adManager.getInfoResponse(this.asyncManager.context, true);
        
        // No info response means there is nothing to bind, so the view is told to refresh its
        // timer instead.
        if( msg == null) {
        	this.asyncManager.handler.obtainMessage(
        			BannerEvent.RefreshTimerOnView.ordinal())
        			.sendToTarget();
        } else {
            // The resource id is stored before BandBanner is sent, so the handler side finds the
            // new value when it processes the message.
            this.asyncManager.adManager.setResourceId(msg.getBannerResourceId());
            
            this.asyncManager.handler.obtainMessage(
                    BannerEvent.BandBanner.ordinal()).
                    sendToTarget();
        }
    }

    /**
     * Shared fallback for failed downloads: asks the view to restart its refresh timer.
     */
    private final void refreshTimer() {
    	this.asyncManager.handler.obtainMessage(
    			BannerEvent.RefreshTimerOnView.ordinal()).
    			sendToTarget();
    }
    
    @Override
    public final void run() {
        Logger.logInfo("*T Ad Connector start:" + this);
        
        boolean error;
        boolean result;
        AdEvent event = null;
        
        
        try {
            // The interrupt check covers close() being called from this thread, which interrupts
            // it; take() itself throws if the interrupt arrives while blocked.
            while (!this.isInterrupted()) {
                event = (AdEvent)this.commandQueue.take();
               
                // Exit ends the loop without calling close().
                if ( event == null || event.equals(AdEvent.Exit)) {
                	break;
                }
     
                Logger.logInfo("$Asynchronizer:" + event);
                
                switch (event) {
                case CloseAdView:
                	// close() interrupts this same thread, so the loop stops at the next condition
                	// check.
                	this.asyncManager.close();
                    break;
                case ShowHouaseBanner:
                    this.asyncManager.handler.obtainMessage(
                            BannerEvent.HouaseBannerInit.ordinal()).
                            sendToTarget();
                    break;
                case DownloadAd: {
                		{
                			// Banner download needs an info response first. Without one,
                			// DownloadInfo is queued and this event is dropped, not retried.
                			ResponseMessage info = AdController.currentInfoResponse();
                			if( info == null) {
                				Logger.logInfo("!E0173: info is null when downloading banner");
                				asyncManager.enqueue(AdEvent.DownloadInfo);
                				continue;
                			}
                		}
                	
                		error = false;
                		
                		try {
                			// false means no banner was loaded, so neither a message nor a
                			// follow-up event is produced.
                			result = this.asyncManager.adManager.loadBanner(this.asyncManager.context, true);
                			if( !result) {
                				continue;
                			}
                			
                		} catch (Throwable e) {
                			// Any Throwable, including errors, falls back to a timer refresh
                			// rather than ending the thread.
                			error = true;
        					Logger.logError("!E0172:T Ad Connector: connection failed to get the Ad", e);
        				}
                		
                		if ( error) {
                		    this.refreshTimer();
                		}
                		else {
                		    // A successful load with no banner falls back to the house banner;
                		    // otherwise the banner content is fetched as a separate FetchBanner
                		    // event.
                		    if ( this.asyncManager.adManager.getBannerAd() == null) {
                		        this.asyncManager.handler.obtainMessage(
                		                BannerEvent.HouseBanner.ordinal()).
                		                sendToTarget();
                		    } else {
                		        this.asyncManager.enqueue(AdEvent.FetchBanner);
                		    }
                		}
                		
                		break;
                	}
                case InitializeSdkContextProperties: 
                	{
                		PrivateInfo info = PrivateInfo.getInstance();
                		// A failed private-info setup queues InitializeBannerContextProperties,
                		// which runs the permission and setup path instead of retrying this event.
                		boolean initInfo = PrivateInfo.initPrivateInfo();
                		
                		if ( !initInfo) {
                			this.asyncManager.enqueue(AdEvent.InitializeBannerContextProperties);
                			continue;
                		}
                		
                		// Get the definition of terms.
                		info.fetchPolicyDefault(this.asyncManager.context);
                		
                		// Send message to ask acceptance of [definition of terms]
                		// in UI thread. 
                		this.asyncManager.handler.obtainMessage(
                				BannerEvent.AggreementUi.ordinal()).
                				sendToTarget();
                	}
                	break;
                case FinalizeSdkContextProperties:
                	
                	// Passes the current info response to PrivateInfo.handlePolicyResponse, then
                	// asks the view to bind the banner.
                	PrivateInfo.handlePolicyResponse(
                			AdController.currentInfoResponse());
                	
                	this.asyncManager.handler.obtainMessage(
                            BannerEvent.BandBanner.ordinal()).
                            sendToTarget();	
                	break;
                case FetchBanner: {
                    AdResponse ad = this.asyncManager.adManager.getBannerAd();
                    if( ad != null) {
                        try {
                            ad.loadBanners(this.asyncManager.context);
                            
                            // Cleared first so a stale pending flag never survives; if the banner
                            // is hidden, the draw is only marked pending.
                            this.asyncManager.drawPending = false;
                            if( this.asyncManager.hidden) {
                                this.asyncManager.drawPending = true;
                            } else {
                                this.asyncManager.handler.sendEmptyMessage(
                                        BannerEvent.Draw.ordinal());
                            }
                        } catch (IOException e) {
                        	this.asyncManager.adManager.clearBanner();
                        	this.refreshTimer();
                        	Logger.logError("!E0050:IOException", e);
                        	
                        } catch (OutOfMemoryError e) {
                            // On memory exhaustion the banner is not cleared; the view is told to
                            // hide and close it instead.
                            this.asyncManager.handler.sendEmptyMessage(
                                    BannerEvent.HideBannerToCloseBanner.ordinal());
                            Logger.logError("!E0051:OutOfMemoryError", e);
                            
                        } catch (NullPointerException e) {
                            this.asyncManager.adManager.clearBanner();
                            this.refreshTimer();
                            Logger.logError("!E0052:NullPointerException", e);
                        
                        } catch (InterruptedException e) {
                            Logger.logError("!E0053:InterruptedException", e);
                            // Rethrown so the outer catch logs it and closes the manager.
                            throw e;
                        }
                    }                   
                    break;}
                case DownloadInfo:
					downloadInfo();
					break;
                case CheckLiveUpdate:
                    this.asyncManager.adManager.checkLiveUpdate(this.asyncManager.context);
                    break;
                case HideBanner:
                    // Null once the manager is closed, in which case hiding is skipped.
                    if (this.asyncManager.bannerLayout != null) {
                        this.asyncManager.bannerLayout.post(this.hideTask);
                    }
                    break;
                case InitializeBannerContextProperties: {
                    // Without the permissions nothing is initialized and no message is sent.
                    boolean hasPermission = PrivateInfo.checkPermissions(this.asyncManager.context);
                    if (hasPermission) {
                    	// Initialize tad Properties.
                    	PrivateInfo.initPrivateInfo();
                    	
                    	// Initialize the ads app.
                    	AdController.initialize(this.asyncManager.context);
                    	
                    	// Get screen size info.
                    	AdController manager = this.asyncManager.adManager;
                    	Context context = this.asyncManager.context;
                    	
                    	// DOWN is the default whenever the layout is missing or not laid out yet.
                    	ScrollDirection direction = ScrollDirection.DOWN;
                    	
                    	if( this.asyncManager.bannerLayout == null) {
                    	    direction = ScrollDirection.DOWN;
                    	}
                    	else {
	                    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	                    	int deviceH = metrics.heightPixels;

	                    	int w = this.asyncManager.bannerLayout.getWidth();
	                    	int h = this.asyncManager.bannerLayout.getHeight();
	                			            	
	                    	// A banner centred in the upper half of the screen scrolls up.
	                    	if( w == 0 || h == 0) {
	                    	    // A zero width or height means the layout has not been measured,
	                    	    // so its position is not used.
	                    	    direction = ScrollDirection.DOWN;
                    	    }
	                        else {
                                int[] location = new int[2];
                                this.asyncManager.bannerLayout.getLocationOnScreen(location);
                                
                                // Example: on an 800-pixel-tall screen, a 50-pixel layout at y=100
                                // has centerY 125, which is less than 400, so the direction is UP;
                                // at y=600 it is 625 and the direction is DOWN.
                                int centerY = location[1] + (h / 2);
                                
                                if ( (deviceH / 2) > centerY) {
                                    direction = ScrollDirection.UP;
                                }
                                else {
                                    direction = ScrollDirection.DOWN;
                                }
	                        }
                    	}
                    	
                    	// Set scroll direction.
                    	manager.setScrollDirection(direction);
                    	
                    	// Mirrors downloadInfo's success path when an info response is already
                    	// cached, so no second request is made.
                    	ResponseMessage msg = AdController.currentInfoResponse();
                    	
                    	if( msg == null) {
                    		downloadInfo();
                    	} else {
                    	    this.asyncManager.adManager.setResourceId(msg.getBannerResourceId());
                    		
                    		this.asyncManager.handler.obtainMessage(
                                    BannerEvent.BandBanner.ordinal()).
                                    sendToTarget();
                    	}
                    }
                    break;
                }
                default:
                    break;
                }
            }
        } catch (final InterruptedException e) {
            // Reached when take() or loadBanners is interrupted; the manager is closed so its
            // views and queue are cleared.
            Logger.logError("!E0178inter:", e);
            this.asyncManager.close();
        }
       
       
        Logger.logInfo("*T Ad Connector ends");
    }

}
