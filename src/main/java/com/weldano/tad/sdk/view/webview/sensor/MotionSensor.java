/*
 * Shared base for the accelerometer, orientation and magnetic sensors: it holds the SensorManager,
 * the chosen sensor type, the delay and a registered flag. Subclasses only supply onSensorChanged
 * and call the protected listener. It names Android's SensorEventListener in full because the
 * imported project SensorEventListener is the callback type it forwards to.
 */
package com.weldano.tad.sdk.view.webview.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorEventListener;

/**
 * 센서 하나를 SensorManager 에 등록하고 해제한다. 가속도, 방위, 자기장 센서가 함께 쓴다.
 */
abstract class MotionSensor implements android.hardware.SensorEventListener {

	private SensorManager sensorManager;

	protected SensorEventListener listener;

	private final int type;

	private int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;

	private boolean registered = false;

	MotionSensor(Context context, SensorEventListener listener, int type) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener;
		this.type = type;
	}

	/**
	 * 센서 리스너를 등록한다. 센서가 없으면 등록되지 않은 상태로 남는다.
	 */
	public void register() {
		Sensor sensor = sensorManager.getDefaultSensor(type);
		// registered takes registerListener's result, so a refused registration leaves it false
		// and setSensorDelay will not re-register.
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
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy is not reported to JavaScript.
	}
}
