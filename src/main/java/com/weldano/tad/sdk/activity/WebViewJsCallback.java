/*
 * Forwards sensor and location readings to the page in the popup web view by loading javascript:
 * URLs that call page functions with the values. Most callbacks skip the call while the view is
 * not visible; the sensor-enabled notification is sent regardless. Any exception is caught and
 * logged with its own code, so it does not propagate back to the caller.
 */
package com.weldano.tad.sdk.activity;

import android.view.View;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.view.webview.SensorEventListener;

final class WebViewJsCallback implements SensorEventListener {
	// Backward reference
	private PopupWebviewActivity activity;

	
	
	
	WebViewJsCallback (PopupWebviewActivity activity){
		super();
		
		this.activity = activity;
	}	
	
	
	
	@Override
	public final void onShake() {
		try {
			// A hidden or gone view gets no calls, so the page receives only events that arrive
			// while it is on screen.
			if (activity.webView.getVisibility() == View.VISIBLE) {
				activity.webView.loadUrl("javascript:shake()");
			}
		} catch (Exception e) {
			Logger.logError("!E0030: Error Call Javascript shake",e);
		}
	}
	
	
	
	@Override
	public final void onAccelerometerData(float x, float y, float z) {
		try {
			if (activity.webView.getVisibility() == View.VISIBLE) {
				// Floats use Java's default string form, e.g. x=1.5f, y=0.0f, z=9.8f gives
				// accelerometer(1.5,0.0,9.8).
				activity.webView.loadUrl("javascript:accelerometer("+x+","+y+","+z+")");
			}
		} catch (Exception e) {
			Logger.logError("!E0025: Error Call Javascript accelerometer",e);
		}
	}
	
	
	@Override
	public final void onTiltDirection(int direction) {
		try {
			if (activity.webView.getVisibility() == View.VISIBLE) {
				// The direction integer is passed through unchanged, e.g. 2 gives
				// gravity_single_way(2).
				activity.webView.loadUrl("javascript:gravity_single_way("+direction+")");
			}
		} catch (Exception e) {
			Logger.logError("!E0026: Error Call Javascript gravity_single",e);
		}
	}
	
	
	@Override
	public final void onSensorEnabledChanged(int sensor, boolean flag) {
		try {
			// The flag reaches the page as 1 or 0, e.g. sensor 3 enabled gives notify_enable(3,1).
			int i=0;
			if(flag) i=1;
	        activity.webView.loadUrl("javascript:notify_enable("+sensor+","+i+")");
		} catch (Exception e) {
			Logger.logError("!E0024: Error Call Javascript shake",e);
		}
	}
	
	
	@Override
	public final void onGpsEvent(String gpsData) {
		try {
			// Null data is dropped; otherwise the string is wrapped in single quotes to form a
			// JavaScript string argument.
			if (gpsData != null) {
				if (activity.webView.getVisibility() == View.VISIBLE) {
					activity.webView.loadUrl("javascript:gps("+"'"+gpsData+"'"+")");
				}
			}
		} catch (Exception e) {
			Logger.logError("!E0027: Error Call Javascript gps",e);
		}
	}	
	
	
	@Override
	public final void onOrientationData(float x, float y, float z) {
		try {
			if (activity.webView.getVisibility() == View.VISIBLE) {
				activity.webView.loadUrl("javascript:orientation("+x+","+y+","+z+")");
			}
		} catch (Exception e) {
			Logger.logError("!E0029: Error Call Javascript orientation",e);
		}		
	}
	
	
	@Override
	public final void onMagneticData(float x, float y, float z) {
		try {
			if (activity.webView.getVisibility() == View.VISIBLE) {
				activity.webView.loadUrl("javascript:magnetic("+x+","+y+","+z+")");
			}
		} catch (Exception e) {
			Logger.logError("!E0028: Error Call Javascript magnetic",e);
		}	
	}
}
