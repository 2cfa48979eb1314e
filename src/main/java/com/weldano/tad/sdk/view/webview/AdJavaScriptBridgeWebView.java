/*
 * Turns each AdJavaScriptBridge call into a Message for a JsBridgeHandler, which later replays it
 * on the delegate, so calls coming from page script run on the thread whose Looper the handler is
 * bound to. The command travels in what as a SensorCommand ordinal, an int argument in arg1 with
 * arg2 left at 0, and the URL in obj. JsBridgeHandler reads the package-private delegate back
 * through its reference to this bridge.
 */
package com.weldano.tad.sdk.view.webview;

import android.os.Handler;

/**
 * 자바 스크립트 호출을 Handler 를 통해 delegate 로 전달하는 브릿지
 */
public class AdJavaScriptBridgeWebView implements AdJavaScriptBridge {

	/**
	 * Read by JsBridgeHandler only when a message is handled; if it is null at that moment, the
	 * command is dropped.
	 */
	AdJavaScriptBridge delegate;
	/** 자바 스크립트에서 받은 메시지를 delegate 에게 전달한다. */
	private Handler	   handler;

	public AdJavaScriptBridgeWebView(AdJavaScriptBridge delegate){
		// The no-argument Handler constructor binds to the Looper of the constructing thread, so
		// the bridge has to be built on a thread that has one. Assigning delegate after the
		// handler works because the handler reads it only at delivery time.
		handler = new JsBridgeHandler(this);
		this.delegate = delegate;
	}

	@Override
	public void ajsEnableNotifyAccelerometer() {
		handler.obtainMessage(SensorCommand.TurnOnAccelerometerSensor.ordinal()).sendToTarget();
	}

	@Override
	public void ajsEnableNotifyGpsLocation() {
		handler.obtainMessage(SensorCommand.TurnOnGpsSensor.ordinal()).sendToTarget();
	}

	@Override
	public void ajsEnableNotifyMagnetic() {
		handler.obtainMessage(SensorCommand.TurnOnMagneticSensor.ordinal()).sendToTarget();
	}

	@Override
	public void ajsEnableNotifyOrientation() {
		handler.obtainMessage(SensorCommand.TurnOnOrientationSensor.ordinal()).sendToTarget();
	}

	@Override
	public void ajsOpenFullBrowser(String url) {
		// The URL goes in obj unchanged; if it is null, the delegate receives an empty string
		// instead.
		handler.obtainMessage(SensorCommand.OpenFullBrowser.ordinal(), url).sendToTarget();
	}

	/** 광고를 종료한다 */
	@Override
	public void ajsSelfPopupClose() {
		handler.obtainMessage(SensorCommand.CloseMe.ordinal()).sendToTarget();
	}

	@Override
	public void ajsSetAccelerometerSensorDelay(int delayTime) {
		handler.obtainMessage(SensorCommand.SetDelayAccelerometerSensor.ordinal(), delayTime, 0).sendToTarget();
	}

	@Override
	public void ajsSetAccelerometerSensorType(int sensorType) {
		handler.obtainMessage(SensorCommand.SetTypeAccelerometerSensor.ordinal(), sensorType, 0).sendToTarget();
	}

	@Override
	public void ajsSetGpsLocationSensorDelay(int delayTime) {
		handler.obtainMessage(SensorCommand.SetDelayGpsSensor.ordinal(), delayTime, 0).sendToTarget();
	}

	@Override
	public void ajsSetGpsLocationSensorType(int sensorType) {
		handler.obtainMessage(SensorCommand.SetTypeGpsSensor.ordinal(), sensorType, 0).sendToTarget();
	}

	@Override
	public void ajsSetMagneticSensorDelay(int delayTime) {
		handler.obtainMessage(SensorCommand.SetDelayMagneticSensor.ordinal(), delayTime, 0).sendToTarget();
	}

	@Override
	public void ajsSetMagneticSensorType(int sensorType) {
		handler.obtainMessage(SensorCommand.SetTypeMagneticSensor.ordinal(), sensorType, 0).sendToTarget();
	}

	@Override
	public void ajsSetOrientationSensorDelay(int delayTime) {
		handler.obtainMessage(SensorCommand.SetDelayOrientationSensor.ordinal(), delayTime, 0).sendToTarget();
	}

	@Override
	public void ajsSetOrientationSensorType(int sensorType) {
		handler.obtainMessage(SensorCommand.SetTypeOrientationSensor.ordinal(), sensorType, 0).sendToTarget();
	}

}
