/*
 * Drives AccelerometerSensor and OrientationSensor directly, with no web view, by registering each
 * against Robolectric's sensor shadow and a recording SensorEventListener. Each test pushes
 * readings with chosen timestamps and compares the calls the sensor made with an expected list.
 * Only the type 0 shake and direction rules are under test.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorEventListener;
import com.weldano.tad.sdk.view.webview.sensor.AccelerometerSensor;
import com.weldano.tad.sdk.view.webview.sensor.OrientationSensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** The sensor type 0 rules of the web popup's sensors: shake detection and the gravity_single_way direction code. */
@RunWith(RobolectricTestRunner.class)
public class SensorRulesTest {
	/** The calls the sensors make toward the page, as text. */
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Records only which callback fired, plus the code for a tilt direction, so the assertions
	 * compare order and count, not reading values.
	 */
	private final SensorEventListener page = new SensorEventListener() {
		public void onShake() {
			calls.add("shake");
		}

		public void onAccelerometerData(final float x, final float y, final float z) {
			calls.add("accelerometer");
		}

		public void onOrientationData(final float x, final float y, final float z) {
			calls.add("orientation");
		}

		public void onMagneticData(final float x, final float y, final float z) {
			calls.add("magnetic");
		}

		public void onTiltDirection(final int code) {
			calls.add("way " + code);
		}

		public void onSensorEnabledChanged(final int event, final boolean active) {
			calls.add("enabled");
		}

		public void onGpsEvent(final String gpsData) {
			calls.add("gps");
		}
	};

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

	private Sensor sensor(final int type) {
		final Sensor sensor = ShadowSensor.newInstance(type);
		sensors.addSensor(sensor);
		return sensor;
	}

	/**
	 * Timestamps are in nanoseconds, as SensorEvent uses them; the shake test relies on them for
	 * its one-second spacing.
	 */
	private void send(final Sensor sensor, final long nanos, final float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(nanos).build(), sensor);
	}

	@Test
	public void shakeIsAJoltAboveTwoAndAHalfGravitiesAtMostOncePerSecond() {
		final Sensor sensor = sensor(Sensor.TYPE_ACCELEROMETER);
		new AccelerometerSensor(context, page).register();
		final float g = SensorManager.GRAVITY_EARTH;
		// 2.4 g is under the 2.5 g limit, so no shake.
		send(sensor, 2000000000L, 0f, 0f, 2.4f * g);
		// Same 2.0 s timestamp as the reading before, but over the limit: the first shake.
		send(sensor, 2000000000L, 1.5f * g, 0f, 2.2f * g); // 2.66 g
		// 3 g, but only 0.9 s after the last shake, so it is dropped.
		send(sensor, 2900000000L, 0f, 3f * g, 0f);
		// 3 g at 3.1 s, 1.1 s after the shake at 2.0 s: the second shake; a negative axis counts
		// by its size.
		send(sensor, 3100000000L, 0f, 0f, -3f * g);
		assertEquals(List.of("shake", "shake"), calls);
	}

	@Test
	public void directionCodeIsTheEdgeTiltedDownReportedWhenItChanges() {
		final Sensor sensor = sensor(Sensor.TYPE_ORIENTATION);
		new OrientationSensor(context, page).register();
		// values: azimuth, pitch (positive when the top edge goes down), roll (positive when the left edge goes
		// down: the x-axis moves toward the z-axis), as Android's orientation sensor gives them
		send(sensor, 1, 0f, 10f, -10f);
		send(sensor, 2, 0f, 45f, 0f);
		send(sensor, 3, 180f, 60f, 20f);
		send(sensor, 4, 0f, -45f, 0f);
		send(sensor, 5, 0f, 0f, 45f);
		send(sensor, 6, 0f, 0f, -45f);
		send(sensor, 7, 0f, -40f, 60f);
		// Read against the readings: 0 for the nearly flat first one and 1 for pitch 45, top edge
		// down. The third, still mostly top edge down despite azimuth 180, repeats 1 and is not
		// reported. Then come 2 for pitch -45, 3 for roll 45 and 4 for roll -45. Finally 3 returns
		// when roll 60 outweighs pitch -40.
		assertEquals(List.of("way 0", "way 1", "way 2", "way 3", "way 4", "way 3"), calls);
	}
}
