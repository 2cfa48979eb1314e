/*
 * Hosts a full-page banner screen for an Android Activity and receives its lifecycle and key calls
 * through ActivityLifecycle. The constructor creates an AdController and starts an asynchronizer
 * thread, which consumes AdEvents from a one-slot queue that sendEvent fills. onCreate locks the
 * orientation, posts the progress dialog to the UI thread, installs a BannerLayout and starts
 * FullPageStartThread. finish hands teardown to the layout's destroy step. cleanup needs onCreate
 * to have set contentView, and it releases the views, the AdController, the thread and the queue.
 */
package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.Marker;
import com.weldano.tad.sdk.view.BannerLayout;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class FullPageActivity implements ActivityLifecycle, Marker {
	
	/**
	 * Host activity; every UI call and posted dialog task runs against it.
	 */
	Activity activity;
	// Ad receiving manager
	AdController adManager;
	// Current state
	BannerState state = BannerState.BannerNotShowed;
	// Internal messages
	final Handler handler = new FullPageHandler(this);
	// Task queue
	final BlockingQueue taskQueue = new ArrayBlockingQueue<AdEvent>(1);
	// Asynchronizer
	final BannerAsyncThread asyncThread = new BannerAsyncThread(this, "T Ad Asynchronizer", taskQueue);
	// Click listener
	View.OnClickListener clickListener = new FullPageClickListener(this);
	// Cancel listener
	DialogInterface.OnCancelListener cancelListener = new FullPageCancelListener(this);
	// Animation listener
	private final Animation.AnimationListener animationListener = new FullPageAnimationListener(this);
	
	Dialog dialog;
	BannerLayout contentView;
	
	int orientation;
	/**
	 * Set by cleanup and stays true once teardown has begun.
	 */
	boolean destroyed = false;
	
	public FullPageActivity(Activity activity) {
		this.activity = activity;
		adManager = AdController.create();
		asyncThread.start();
	}

    /**
     * Checks the dialog on the calling thread and posts the dismiss task only when a dialog is
     * actually showing, so calling it with no dialog does nothing.
     */
    final void dismissDialog() {
    	if (dialog != null && dialog.isShowing()) {
    		activity.runOnUiThread(new FullPageDismissTask(this));
    	}
    }

	// Hands an event to the asynchronizer thread
	void sendEvent(AdEvent event) {
		try {
			// Blocks while the single slot is full; an interrupt drops the event and only logs it.
			taskQueue.put(event);
		} catch (InterruptedException e) {
			Logger.logError("!E0094: T Ad Connector failed", e);
		}
	}

	// Releases views, the ad manager and the asynchronizer
	void cleanup() {
		dismissDialog();
		destroyed = true;
		// contentView is only set in onCreate, so cleanup must come after onCreate.
		contentView.removeAllViews();
		if (adManager != null) {
			adManager.destroy(activity);
		}
		try {
			// Interrupts the asynchronizer only while it is running; any Throwable is logged so
			// the rest of cleanup still runs.
			if (asyncThread.isAlive()) {
				asyncThread.interrupt();
			}
		} catch (Throwable e) {
			Logger.logError("*adNetworking.interrupt()", e);
		}
		try {
			// Discards any event still waiting in the slot, which also frees a producer blocked in
			// sendEvent.
			taskQueue.clear();
		} catch (Throwable e) {
			Logger.logError("*adNetworking.interrupt()", e);
		}
	}

	public void finish() {
		dismissDialog();
		// Passes animationListener to the layout's destroy step instead of finishing the activity
		// directly.
		contentView.onDestroyViewLifeCycle(animationListener);
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		
    	// Lock the orientation to the current screen shape
    	final Resources resources = activity.getResources();
    	final DisplayMetrics metrics = resources.getDisplayMetrics();
    	// Example: 1080x1920 gives portrait; 1920x1080 or a square screen gives landscape.
    	orientation = metrics.widthPixels < metrics.heightPixels ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    			: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(orientation);

		// Posts the progress dialog only if none exists yet.
		if (dialog == null) {
			activity.runOnUiThread(new FullPageShowTask(this));
		}
		contentView = new BannerLayout(activity);
		contentView.setOnClickListener(clickListener);
		activity.setContentView(contentView);
		
		// The start-up thread runs only after the content view is in place.
		new FullPageStartThread(this).start();
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back starts finish and is consumed; every other key returns false.
		case KeyEvent.KEYCODE_BACK:
			// Normal process
			finish();
			handled = true;
			break;
		}
		return handled;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up event is reported as handled.
		return true;
	}
	
	@Override
	public void onPause() {
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onStop() {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
