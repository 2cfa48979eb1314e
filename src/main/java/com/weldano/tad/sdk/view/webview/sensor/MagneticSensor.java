package com.weldano.tad.sdk.view.webview.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorEventListener;

/**
 * 자기장 센서를 등록하고, x, y, z 측정치(마이크로테슬라)를 onMagneticData 로 리스너에게 전달한다.
 */
public final class MagneticSensor implements android.hardware.SensorEventListener {

	private SensorManager sensorManager;

	private SensorEventListener listener;

	private int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;

	private boolean registered = false;

	public MagneticSensor(Context context, SensorEventListener listener) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener;
	}

	/**
	 * 센서 리스너를 등록한다. 센서가 없으면 등록되지 않은 상태로 남는다.
	 */
	public void register() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if (sensor != null) registered = sensorManager.registerListener(this, sensor, sensorDelay);
	}

	/**
	 * 센서 리스너를 제거한다.
	 */
	public void unregister() {
		sensorManager.unregisterListener(this);
		registered = false;
	}

	public boolean isRegistered() {
		return registered;
	}

	/**
	 * 측정 간격을 지정한다. 등록 중이면 다시 등록해서 바로 적용한다.
	 * 
	 * @param delayTime
	 *            SensorManager.SENSOR_DELAY_* 값 또는 마이크로초
	 */
	public void setSensorDelay(int delayTime) {
		sensorDelay = delayTime;
		if (registered) {
			unregister();
			register();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		listener.onMagneticData(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy is not reported to JavaScript.
	}
}
