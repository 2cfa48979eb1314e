/*
 * Asks LocationManager for GPS location updates only when the app holds fine-location permission
 * and the device has a GPS provider. Each update is turned into a JSON text of latitude,
 * longitude, altitude, accuracy, speed and time for the listener's onGpsEvent. The registered flag
 * records whether a request is active, and setSensorDelay uses it to reissue the request with the
 * new interval. setSensorType is accepted but does nothing.
 */
package com.weldano.tad.sdk.view.webview.sensor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.weldano.tad.sdk.AdResponseXml;
import com.weldano.tad.sdk.Permission;
import com.weldano.tad.sdk.view.webview.SensorEventListener;

/**
 * GPS 위치 수신을 등록하고, 위치가 바뀔 때마다 JSON 문자열로 onGpsEvent 를 통해 리스너에게 전달한다.
 */
public final class GpsSensor implements LocationListener {

	private Context context;

	private LocationManager locationManager;

	private SensorEventListener listener;

	/** Minimum time between fixes in milliseconds; 0 takes every fix the provider gives. */
	private int sensorDelay = 0;

	/**
	 * True only after register passed both checks; unregister clears it.
	 */
	private boolean registered = false;

	public GpsSensor(Context context, SensorEventListener listener) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.listener = listener;
	}

	/**
	 * GPS 위치 수신을 등록한다. ACCESS_FINE_LOCATION 권한이나 GPS 가 없으면 등록되지 않은 상태로 남는다.
	 * 등록 중에 다시 부르면 새 측정 간격으로 요청을 바꾼다.
	 */
	public void register() {
		if (AdResponseXml.hasPermission(context.getPackageName(), Permission.ACCESS_FINE_LOCATION.getPermission(), context.getPackageManager())
				&& locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			// A minimum distance of 0 delivers updates however little the device moved. Asking
			// again with the same listener replaces the earlier request, which setSensorDelay
			// relies on.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, sensorDelay, 0, this);
			registered = true;
		}
	}

	/**
	 * GPS 위치 수신을 중지한다.
	 */
	public void unregister() {
		// The flag is cleared whether or not a request was active.
		locationManager.removeUpdates(this);
		registered = false;
	}

	public boolean isRegistered() {
		return registered;
	}

	/**
	 * 수집 간격을 지정한다. 등록 중이면 바로 적용한다.
	 * 
	 * @param delayTime
	 *            밀리초
	 */
	public void setSensorDelay(int delayTime) {
		sensorDelay = delayTime;
		if (registered) register();
	}

	/**
	 * GPS has a single kind; SensorBridge reports code 40 whatever the type, so the type changes
	 * nothing.
	 */
	public void setSensorType(int sensorType) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only numbers go into the text, since WebViewJsCallback wraps it in single quotes.
		String json = "{\"latitude\":" + location.getLatitude() + ",\"longitude\":" + location.getLongitude()
				+ ",\"altitude\":" + location.getAltitude() + ",\"accuracy\":" + location.getAccuracy()
				+ ",\"speed\":" + location.getSpeed() + ",\"time\":" + location.getTime() + "}";
		listener.onGpsEvent(json);
	}
}
