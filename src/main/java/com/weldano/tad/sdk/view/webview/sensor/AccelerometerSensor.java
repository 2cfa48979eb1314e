/*
 * Registers the accelerometer through MotionSensor and turns each reading into either a
 * rate-limited shake signal or raw x, y, z values for the listener, depending on sensorType.
 * sensorType starts at 0, so shake detection is on until setSensorType changes it.
 */
package com.weldano.tad.sdk.view.webview.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorEventListener;

/**
 * 수 가속도 센서를 등록하고, 측정치를 리스너에게 전달한다. 센서 종류 0 은 흔들기만 감지해서 onShake 로
 * 알리고, 다른 종류는 x, y, z 측정치를 onAccelerometerData 로 전달한다.
 */
public final class AccelerometerSensor extends MotionSensor {

	/** A reading above 2.5 g (gravity included) counts as a shake. */
	private static final float SHAKE_GRAVITY = 2.5f;

	/** At most one shake per second is reported, in the nanoseconds of SensorEvent.timestamp. */
	private static final long SHAKE_GAP = 1000000000L;

	private int sensorType;

	/**
	 * Timestamp of the last reported shake. It starts at 0, so the first strong reading is
	 * reported as long as its own timestamp is past SHAKE_GAP.
	 */
	private long lastShakeTime;

	public AccelerometerSensor(Context context, SensorEventListener listener) {
		super(context, listener, Sensor.TYPE_ACCELEROMETER);
	}

	public int getSensorType() {
		return sensorType;
	}

	/**
	 * @param sensorType
	 *            0: 흔들기 감지, 그 밖: 측정치 전달
	 */
	public void setSensorType(int sensorType) {
		this.sensorType = sensorType;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (sensorType == 0) {
			// Magnitude in multiples of Earth gravity: (0, 0, 9.81) gives about 1.0, while (20,
			// 15, 9.81) gives sqrt(721.2) / 9.81, about 2.74, which passes the 2.5 threshold.
			float gravity = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
			if (gravity > SHAKE_GRAVITY && event.timestamp - lastShakeTime > SHAKE_GAP) {
				lastShakeTime = event.timestamp;
				listener.onShake();
			}
		} else {
			listener.onAccelerometerData(x, y, z);
		}
	}
}
