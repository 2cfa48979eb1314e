/*
 * Registers the magnetic-field sensor through MotionSensor and passes every reading's three axis
 * values, unchanged, to the listener's onMagneticData. It has no sensor type to choose.
 */
package com.weldano.tad.sdk.view.webview.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.weldano.tad.sdk.view.webview.SensorEventListener;

/**
 * 자기장 센서를 등록하고, x, y, z 측정치(마이크로테슬라)를 onMagneticData 로 리스너에게 전달한다.
 */
public final class MagneticSensor extends MotionSensor {

	public MagneticSensor(Context context, SensorEventListener listener) {
		super(context, listener, Sensor.TYPE_MAGNETIC_FIELD);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		listener.onMagneticData(event.values[0], event.values[1], event.values[2]);
	}
}
