/*
 * Runs on the Looper it was created on and maps each message posted by AdJavaScriptBridgeWebView
 * back to the matching call on that bridge's delegate.
 */
package com.weldano.tad.sdk.view.webview;

import android.os.Handler;
import android.os.Message;

final class JsBridgeHandler extends Handler {
	private AdJavaScriptBridgeWebView bridge;

	JsBridgeHandler(AdJavaScriptBridgeWebView bridge) {

		this.bridge = bridge;
	}

	@Override
	public final void handleMessage(Message msg) {
		// With no delegate the message is ignored, not kept for later.
		if (bridge.delegate != null) {
			// msg.what is the ordinal the bridge stored, and indexing values() turns it back into
			// the command. Any what outside the enum's range would throw
			// ArrayIndexOutOfBoundsException.
			SensorCommand command = SensorCommand.values()[msg.what];
			switch (command) {
			case SetDelayAccelerometerSensor:
				// Int arguments come back from arg1; arg2 is not read.
				bridge.delegate.ajsSetAccelerometerSensorDelay(msg.arg1);
				break;
			case SetDelayOrientationSensor:
				bridge.delegate.ajsSetOrientationSensorDelay(msg.arg1);
				break;
			case SetDelayMagneticSensor:
				bridge.delegate.ajsSetMagneticSensorDelay(msg.arg1);
				break;
			case SetDelayGpsSensor:
				bridge.delegate.ajsSetGpsLocationSensorDelay(msg.arg1);
				break;
			case SetTypeAccelerometerSensor:
				bridge.delegate.ajsSetAccelerometerSensorType(msg.arg1);
				break;
			case SetTypeOrientationSensor:
				bridge.delegate.ajsSetOrientationSensorType(msg.arg1);
				break;
			case SetTypeMagneticSensor:
				bridge.delegate.ajsSetMagneticSensorType(msg.arg1);
				break;
			case SetTypeGpsSensor:
				bridge.delegate.ajsSetGpsLocationSensorType(msg.arg1);
				break;
			case TurnOnAccelerometerSensor:
				bridge.delegate.ajsEnableNotifyAccelerometer();
				break;
			case TurnOnOrientationSensor:
				bridge.delegate.ajsEnableNotifyOrientation();
				break;
			case TurnOnMagneticSensor:
				bridge.delegate.ajsEnableNotifyMagnetic();
				break;
			case TurnOnGpsSensor:
				bridge.delegate.ajsEnableNotifyGpsLocation();
				break;
			case CloseMe:
				bridge.delegate.ajsSelfPopupClose();
				break;
			case OpenFullBrowser:
				// A null obj becomes an empty string, which SensorBridge's implementation ignores.
				if (msg.obj == null)
					bridge.delegate.ajsOpenFullBrowser("");
				else
					bridge.delegate.ajsOpenFullBrowser(msg.obj.toString());
				break;

			}
		}
	}
}
