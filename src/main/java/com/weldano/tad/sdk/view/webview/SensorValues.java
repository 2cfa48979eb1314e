/*
 * Holds one x, y, z reading; set overwrites all three and returns the same object, so one instance
 * is reused for every reading.
 */
package com.weldano.tad.sdk.view.webview;

/**
 * 센서 측정치 x, y, z 를 담는다. SensorEventHandler 가 센서마다 하나씩 보유하고, 측정할 때마다 다시 채운다.
 */
public final class SensorValues {

	public float x;
	public float y;
	public float z;

	/**
	 * 측정치를 채운다.
	 * 
	 * @return this, so the filled object can be put straight into a message
	 */
	public SensorValues set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
