/*
 * Declares the callbacks an implementer receives across an activity's life: creation with saved
 * state, resume, key and touch input, pause, stop, destroy and configuration changes, mirroring
 * the same-named Android Activity methods.
 */
package com.weldano.tad.sdk.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/*
 * This interface class manages the lifecycle of an activity.
 */

public interface ActivityLifecycle {	
	public void onCreate (Bundle savedInstanceState);
	public void onResume ();
	public boolean onKeyDown (int keyCode, KeyEvent event);
	public boolean onKeyUp (int keyCode, KeyEvent event);
	public boolean onTouchEvent (MotionEvent event);
	public void onPause();
	public void onStop ();
	public void onDestroy();
	public void onConfigurationChanged (Configuration newConfig);
}
