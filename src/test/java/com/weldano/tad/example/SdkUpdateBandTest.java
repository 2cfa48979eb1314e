/*
 * Runs the host on the update stub data, waits until AdSettingsStore holds the newer SDK's version
 * and file path, and checks that the file in the app's files directory matches the stub byte for
 * byte. It then stops and destroys the first host activity and builds a fresh one. That new band
 * must still show an ad and open the full-page popup. Across both starts, the stub server must
 * have served the SDK file exactly once.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.settings.AdSettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;

/**
 * The live SDK update: an ad answer names a newer SDK, the band downloads it into the app's files and records it;
 * on the next start the SDK tries to load it (DexClassLoader, which cannot work under Robolectric) and goes on with
 * its built-in classes.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUpdateBandTest {
	/**
	 * The request line the stub server logs for the SDK file; counting it at the end shows the
	 * second start used the recorded file and did not fetch it again.
	 */
	private static final String DOWNLOAD = "GET /files/T_AD_2.31.0.0.tad";
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void newerSdkIsDownloadedRecordedAndTriedOnTheNextStart() throws Exception {
		device = Device.start(new File("stubs/data/update"));
		final Context app = RuntimeEnvironment.getApplication();
		// the downloader records the version, then the path
		assertTrue(device.runUntil(60000, () -> {
			final Hashtable recorded = AdSettingsStore.getAllSdkSettings();
			// Waiting on the path alone is enough because the version is recorded before it; a
			// null table means nothing has been stored yet.
			return recorded != null && recorded.get("SdkApkPath") != null;
		}));
		final File apk = new File(app.getFilesDir(), "T_AD_2.31.0.0.tad");
		final Hashtable settings = AdSettingsStore.getAllSdkSettings();
		assertEquals("2.31.0.0", settings.get("SdkVersion"));
		assertEquals(apk.getAbsolutePath(), settings.get("SdkApkPath"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/update/T_AD_2.31.0.0.tad").toPath()), Files.readAllBytes(apk.toPath()));

		// the next start of the host: its band reads the settings, tries the downloaded SDK, then shows the ad itself
		device.running.get(0).pause().stop().destroy();
		final ActivityController<HostActivity> next = Robolectric.buildActivity(HostActivity.class).setup();
		// The replacement goes into device.running beside the stopped first host, the same list
		// the other tests scan for controllers.
		device.running.add(next);
		final View adView = Views.first(next.get().getWindow().getDecorView(), AdView.class);
		assertTrue(device.runUntil(30000, () -> Views.showsAd(adView)));
		// A cache directory named after the recorded version shows the second start tried the
		// downloaded SDK; the ad still shows because it carried on with its built-in classes.
		assertTrue(new File(app.getCacheDir(), "2.31.0.0").isDirectory());
		next.get().findViewById(R.id.full_page).performClick();
		assertTrue(device.runUntil(15000, () -> device.activity(AdPopupView.class) != null));
		// One download across two starts: the second start read the recorded settings rather than
		// asking for the file again.
		assertEquals(1, Collections.frequency(device.server.requests(), DOWNLOAD));
	}
}
