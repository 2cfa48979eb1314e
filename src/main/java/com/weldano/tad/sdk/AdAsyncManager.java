/*
 * Owns a background worker that turns AdEvent commands into banner work, and exposes the entry
 * points a host screen calls. Callers and the worker both push events into a one-slot blocking
 * queue. The worker (AdConnectorThread) takes them one at a time and reports back through the
 * handler, which posts view updates. The worker and the hide task read hidden, drawPending,
 * closed, context and bannerLayout directly, so these fields are shared state. close() ends the
 * life cycle: it clears views, destroys the controller, interrupts the worker and drops queued
 * events.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.error.AdWrapperException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class AdAsyncManager implements Marker {

    private AdConnectorThread asyncThread;
    /**
     * Capacity is set to 1 in the constructor, so a put blocks until the worker has taken the
     * previous event.
     */
    private BlockingQueue queue;
    AdController adManager;
   
    /**
     * Set once by close() and never reset, which makes a second close() a no-op.
     */
    boolean closed;
  
    boolean hidden = false;
   
    /**
     * Set by the worker when a fetched banner arrives while hidden is true, so the draw is
     * recorded instead of sent right away.
     */
    boolean drawPending = false;
   
    Context context;
    RelativeLayout bannerLayout;
    Handler handler = new BannerHandler(this);

    //   
    // Constructor
    //
   
    private AdAsyncManager() {
    }
   
    /**
     * Constructor has two parameters: context, bannerLayout. <br>
     * @param context
     * @param bannerLayout
     */
    public AdAsyncManager(Context context, RelativeLayout bannerLayout) {
        super();
       
        // With one slot, every enqueue waits for the worker to consume the event before it, which
        // keeps events strictly ordered.
        this.queue = new ArrayBlockingQueue<AdEvent>(1);
       
        this.asyncThread = new AdConnectorThread(this, "T Ad Asynchronizer", queue);
       
        this.context = context;
        this.bannerLayout = bannerLayout;
      
        this.adManager = AdController.create();
        
        // Started last, so the worker only ever sees a fully assigned queue, context, layout and
        // controller.
        this.asyncThread.start();
    }
    
    //
    // Methods
    //
   
    final void enqueue(AdEvent event) {
    	// An interrupted put is logged and the event is dropped; nothing is retried.
    	try {
    		this.queue.put(event);
    	} catch (InterruptedException e) {
    		Logger.logError("!E0178:T Ad Queue failed", e);
    	}
    }
    
    public final void showHouseBanner() {
        try {
            // Same blocking put as enqueue, logged under its own error code; the worker answers by
            // sending HouaseBannerInit to the handler.
            this.queue.put(AdEvent.ShowHouaseBanner);
        } catch (InterruptedException e) {
        	Logger.logError("!E0177:T Ad Connector failed", e);
        }
    }
    
    public final boolean setUrlsForDev(String bannerUrl, String landingUrl, int colSpan) {
        boolean ret = false;
        
        // Outside test mode nothing is queued and false is returned.
        if( AdConfig.testMode) {
            // ret is set before the calls, so true comes back even if enqueueMessage throws and
            // InitializeBannerContextProperties is never queued.
            ret = true;
            try {
                AdController.enqueueMessage(bannerUrl, landingUrl, colSpan);
                this.enqueue(AdEvent.InitializeBannerContextProperties);
                
            } catch (AdWrapperException e) {
                Logger.logError("!E0054: setURLsForDev", e);
            }
        }
        return ret;
    }
    
    /**
     *  Used to finalize. so you must design proper life-cycle of ads creating object.
     */
    public final void close() {
        if( !this.closed) {
            this.closed = true;
            
            if( bannerLayout != null) { 
            	// The clearing runs later on the view's own thread; the field is nulled right
            	// after, so the worker's null checks stop touching the layout.
            	bannerLayout.post( new ClearViewsRunnable(this));
            	bannerLayout = null;
            }
            
            this.adManager.destroy(context);
            
            try {
                // When close() runs on the worker itself (CloseAdView or its interrupt handler),
                // this sets its own interrupt flag, and the while loop exits at its next check.
                if( this.asyncThread.isAlive()) {
                    this.asyncThread.interrupt();
                }
            } catch (Throwable e) {
                Logger.logInfo("*adAsyncManager closed");
            }
            
            try {
                // Discards any event still waiting in the one-slot queue, so nothing runs after
                // closing.
                this.queue.clear();
            } catch (Throwable e) {
                Logger.logInfo("*a queue of the adAsyncManager closed");
            }
        }
    }
}
