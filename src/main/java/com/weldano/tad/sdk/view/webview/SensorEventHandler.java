/*
 * Delivers events posted by SensorBridge to the bridge's current listener on this handler's
 * thread, choosing the callback by message code. The codes are 99 for enable state, 10
 * accelerometer, 11 shake, 20 orientation, 21 tilt direction, 30 magnetic and 40 GPS JSON. Unknown
 * codes, and events that arrive while no listener is set, are dropped.
 */
package com.weldano.tad.sdk.view.webview;

import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;

/**
 * 센서 리스너로 부터 받은 값이 Message 구조로 전달된 후, 이 클래스가 이벤트를 구분해서 리스너에게
 * Callback 형태로 전달한다. 센서 측정치는 SensorValues 형태로 전달된다.
 * 
 */
public final class SensorEventHandler extends Handler {
	/**
	 * One SensorValues per sensor, keyed 0 for accelerometer, 1 for orientation and 2 for
	 * magnetic; GPS and the other codes use none.
	 */
	private final Hashtable<Integer, SensorValues> sensorData = new Hashtable<Integer, SensorValues>();

	private SensorBridge bridge;

	/**
	 * Read at delivery time, so a listener set or cleared after an event was posted decides
	 * whether that event arrives.
	 */
	private boolean hasNoListener() {
		return this.bridge.listener == null;
	}

	public SensorEventHandler(SensorBridge bridge) {
		this.bridge = bridge;
		sensorData.put(0, new SensorValues());
		sensorData.put(1, new SensorValues());
		sensorData.put(2, new SensorValues());
	}

	/**
	 * Any key other than 0, 1 or 2 returns null.
	 */
	public final SensorValues getSensorData(int sensor) {
		return this.sensorData.get(sensor);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			if (!hasNoListener()) {
				int event = msg.arg1;
				// SensorBridge puts 1 in arg2 for active and 0 otherwise.
				boolean active = msg.arg2 > 0;
				bridge.listener.onSensorEnabledChanged(event, active);
			}
			break;
		case 21: {
			int direction = msg.arg1;
			if (!hasNoListener()) {
				bridge.listener.onTiltDirection(direction);
			}
			break;
		}
		case 20: {
			SensorValues data = (SensorValues) msg.obj;
			float x = data.x;
			float y = data.y;
			float z = data.z;
			if (!hasNoListener()) {
				bridge.listener.onOrientationData(x, y, z);
			}
			break;
		}
		case 10: {
			SensorValues data = (SensorValues) msg.obj;
			float x = data.x;
			float y = data.y;
			float z = data.z;
			if (!hasNoListener()) {
				bridge.listener.onAccelerometerData(x, y, z);
			}
			break;
		}
		case 11:
			if (!hasNoListener()) {
				bridge.listener.onShake();
			}
			break;
		case 30: {
			SensorValues data = (SensorValues) msg.obj;
			float x = data.x;
			float y = data.y;
			float z = data.z;
			if (!hasNoListener()) {
				bridge.listener.onMagneticData(x, y, z);
			}
			break;
		}
		case 40: {
			String dataGps = (String) msg.obj;
			if (!hasNoListener()) {
				bridge.listener.onGpsEvent(dataGps);
			}
			break;
		}
		default:
			break;
		}
	}
}
