/*
 * Registers the orientation sensor through MotionSensor. Depending on sensorType, it either
 * reports the raw azimuth, pitch and roll or reduces each reading to a tilt direction code that is
 * sent only when it changes. The last code is kept in direction. Both register and setSensorType
 * reset it to -1, which no reading produces, so the next reading always sends its code.
 */
package com.weldano.tad.sdk.view.webview.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.weldano.tad.sdk.view.webview.SensorEventListener;

/**
 * 방위 센서를 등록하고, 측정치를 리스너에게 전달한다. 센서 종류 0 은 기기가 기운 방향 코드를 바뀔 때마다
 * onTiltDirection 로 알리고, 다른 종류는 방위각, pitch, roll 을 onOrientationData 로 전달한다.
 */
public final class OrientationSensor extends MotionSensor {

	/** A tilt of 30 degrees or more (sin 30 = 0.5) gives a direction. */
	private static final float TILT = 0.5f;

	private int sensorType;

	/** The direction code last reported, -1 when none has been reported yet. */
	private int direction = -1;

	public OrientationSensor(Context context, SensorEventListener listener) {
		super(context, listener, Sensor.TYPE_ORIENTATION);
	}

	/**
	 * 센서 리스너를 등록한다. 기운 방향 코드는 다시 알린다.
	 */
	@Override
	public void register() {
		direction = -1;
		super.register();
	}

	public int getSensorType() {
		return sensorType;
	}

	/**
	 * @param sensorType
	 *            0: 기운 방향 코드, 그 밖: 측정치 전달
	 */
	public void setSensorType(int sensorType) {
		this.sensorType = sensorType;
		direction = -1;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (sensorType == 0) {
			// Direction codes for gravity_single_way: the edge the device is tilted down to, 1 top,
			// 2 bottom, 3 left, 4 right, or 0 when it lies level; the larger tilt wins. Pitch is
			// positive when the top edge goes down, roll when the right edge goes up (x-axis toward z-axis).
			float top = (float) Math.sin(Math.toRadians(event.values[1]));
			float right = (float) -Math.sin(Math.toRadians(event.values[2]));
			int code = 0;
			// Example: pitch 40 and roll -35 give top about 0.64 and right about 0.57, so top wins
			// and the code is 1. Pitch 20 with the same roll gives top 0.34, so right wins and the
			// code is 4. Equal sizes go to top.
			if (Math.abs(top) >= Math.abs(right)) {
				if (top >= TILT) code = 1;
				else if (top <= -TILT) code = 2;
			} else {
				if (right <= -TILT) code = 3;
				else if (right >= TILT) code = 4;
			}
			if (code != direction) {
				direction = code;
				listener.onTiltDirection(code);
			}
		} else {
			listener.onOrientationData(event.values[0], event.values[1], event.values[2]);
		}
	}
}
