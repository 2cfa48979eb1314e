/*
 * Opens the web popup on a SENSORS landing page through ActionFactory, takes the AdWebView object
 * the popup registered on its web view, and calls it as page script would. Robolectric's sensor,
 * location and web view shadows stand in for the device: the test adds sensors and a GPS provider
 * as it goes, pushes readings into them, and reads back the last javascript: URL the web view
 * loaded. All steps run in order on one popup, so each expectation depends on the sensor settings
 * the earlier calls left behind.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.WebBanner;
import com.weldano.tad.sdk.action.ActionFactory;
import com.weldano.tad.sdk.view.webview.AdJavaScriptBridge;
import com.weldano.tad.sdk.view.webview.PopupWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;

/**
 * The web popup's JavaScript object AdWebView, called as the page would, turns on the device's sensors and GPS; their
 * readings reach the page as javascript: calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorBridgeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by sensor and send; a sensor exists for the SDK only once it is added to this shadow,
	 * which lets the test supply one after the page has already asked for it.
	 */
	private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	private Device device;
	private PopupWebView webView;

	@After
	public void stop() {
		device.stop();
	}

	/** Waits until the page was sent the JavaScript call. */
	private void expect(final String script) throws InterruptedException {
		// The result of runUntil is ignored; the assert below then shows the script actually last
		// loaded, which reads better than a bare false when the wait runs out.
		device.runUntil(5000, () -> script.equals(shadowOf(webView).getLastLoadedUrl()));
		assertEquals(script, shadowOf(webView).getLastLoadedUrl());
	}

	private Sensor sensor(final int type) {
		final Sensor sensor = ShadowSensor.newInstance(type);
		sensors.addSensor(sensor);
		return sensor;
	}

	private void send(final Sensor sensor, final float x, final float y, final float z) {
		// Every reading carries the same 5 s timestamp, given in nanoseconds.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z })
				.setTimestamp(5000000000L).build(), sensor);
	}

	@Test
	public void pageTurnsOnSensorsAndGetsTheirReadings() throws Exception {
		device = Device.start(new File("stubs/data/none"));
		final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// The GPS provider is removed first so the first request for location updates answers
		// notify_enable(40,0); setProviderEnabled brings it back later.
		gps.removeProvider(LocationManager.GPS_PROVIDER);
		final Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
		final Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
		final WebBanner banner = new WebBanner();
		banner.setUrl(device.server.baseUrl() + "landing/SENSORS");
		banner.setPopup(true);
		ActionFactory.create(device.host, banner).execute();
		assertTrue(device.runUntil(15000, () -> device.activity(AdPopupView.class) != null));
		final AdPopupView popup = device.activity(AdPopupView.class);
		webView = Views.first(popup.getWindow().getDecorView(), PopupWebView.class);
		final AdJavaScriptBridge page = (AdJavaScriptBridge) shadowOf(webView).getJavascriptInterface("AdWebView");

		// sensor type 1: the readings
		page.ajsSetAccelerometerSensorType(1);
		// With type 1 the page gets raw readings; the answer pairs the sensor's event number (10
		// here, 11 after type 0 below) with 1 when the sensor could be started.
		page.ajsEnableNotifyAccelerometer();
		expect("javascript:notify_enable(10,1)");
		send(accelerometer, 0.5f, 9.81f, -1f);
		expect("javascript:accelerometer(0.5,9.81,-1.0)");
		page.ajsSetOrientationSensorType(1);
		page.ajsEnableNotifyOrientation();
		expect("javascript:notify_enable(20,1)");
		send(orientation, 90f, -10f, 5f);
		expect("javascript:orientation(90.0,-10.0,5.0)");
		page.ajsEnableNotifyMagnetic();
		expect("javascript:notify_enable(30,0)"); // the device has no such sensor yet
		// Enabling again after the sensor is added turns the answer from 0 to 1, so each enable
		// call looks for the sensor anew.
		final Sensor magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD);
		page.ajsEnableNotifyMagnetic();
		expect("javascript:notify_enable(30,1)");
		// The reading sent after this delay change still reaches the page.
		page.ajsSetMagneticSensorDelay(SensorManager.SENSOR_DELAY_GAME);
		send(magnetic, 20f, -5f, 40f);
		expect("javascript:magnetic(20.0,-5.0,40.0)");
		page.ajsEnableNotifyGpsLocation();
		expect("javascript:notify_enable(40,0)"); // the device has no GPS yet; the example's manifest asks for the permission
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		page.ajsEnableNotifyGpsLocation();
		expect("javascript:notify_enable(40,1)");
		page.ajsSetGpsLocationSensorDelay(5000);
		// The millisecond value handed to ajsSetGpsLocationSensorDelay becomes the interval of the
		// first GPS location request.
		assertTrue(device.runUntil(5000, () -> gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis() == 5000));
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(37.5);
		location.setLongitude(127.25);
		location.setTime(1000);
		gps.simulateLocation(location);
		// The location reaches the page as JSON inside single quotes; altitude, accuracy and
		// speed, never set on the Location, come through as 0.0, and time keeps its 1000 ms.
		expect("javascript:gps('{\"latitude\":37.5,\"longitude\":127.25,\"altitude\":0.0,\"accuracy\":0.0,\"speed\":0.0,\"time\":1000}')");

		// sensor type 0: shake and gravity_single_way
		page.ajsSetAccelerometerSensorType(0);
		page.ajsEnableNotifyAccelerometer();
		expect("javascript:notify_enable(11,1)");
		// Magnitude sqrt(20² + 20² + 9.81²) ≈ 29.9 m/s², about 3.05 g, over the 2.5 g limit
		// SensorRulesTest checks, so type 0 sends shake() instead of the values.
		send(accelerometer, 20f, 20f, 9.81f);
		expect("javascript:shake()");
		page.ajsSetOrientationSensorType(0);
		page.ajsEnableNotifyOrientation();
		expect("javascript:notify_enable(21,1)");
		// Pitch 45 puts the top edge down, direction code 1, the same as in SensorRulesTest.
		send(orientation, 0f, 45f, 0f);
		expect("javascript:gravity_single_way(1)");

		// pausing the popup stops the sensors the page turned on, resuming starts them again
		ActivityController<?> controller = null;
		for (final ActivityController<?> running : device.running) {
			// Finds the popup's controller among the running ones; if the popup were missing from
			// the list, controller would stay null and pause() would throw.
			if (running.get() == popup) controller = running;
		}
		controller.pause();
		assertTrue(sensors.getListeners().isEmpty());
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
		controller.resume();
		// Three sensor listeners (accelerometer, orientation, magnetic) and one location listener
		// come back, exactly those the page had enabled before the pause.
		assertEquals(3, sensors.getListeners().size());
		assertEquals(1, gps.getLocationUpdateListeners().size());

		final Uri full = Uri.parse(device.server.baseUrl() + "landing/FULL");
		page.ajsOpenFullBrowser(full.toString());
		// device.started records the intents the SDK started; the page's address must come back as
		// the data of the last one, a VIEW intent.
		assertTrue(device.runUntil(5000, () -> device.started.stream().anyMatch(intent -> full.equals(intent.getData()))));
		assertEquals(Intent.ACTION_VIEW, device.started.get(device.started.size() - 1).getAction());
	}
}
