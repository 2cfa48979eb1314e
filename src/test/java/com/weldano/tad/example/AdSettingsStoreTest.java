/*
 * Robolectric tests of where AdSettingsStore records the downloaded SDK version and file path.
 * With external storage mounted the values go to the settings database, and the preferences are
 * left untouched. When that database cannot be opened, or storage is removed, they go to the T_AD
 * shared preferences. getSdkVersion reads back whichever place holds them and falls back to
 * AdConfig.version.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.settings.AdSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Hashtable;

/**
 * Where AdSettingsStore keeps the downloaded SDK's version and path: the settings database on mounted storage, which
 * the SDK's loaders read, else the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsStoreTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs() {
		return app.getSharedPreferences("T_AD", Context.MODE_PRIVATE);
	}

	@Test
	public void onMountedStorageTheDatabaseHoldsTheUpdate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Nothing is recorded yet, so the built-in version is returned.
		assertEquals(AdConfig.version, AdSettingsStore.getSdkVersion(app));
		AdSettingsStore.setSdkVersion(app, "2.31.0.0");
		AdSettingsStore.setSdkApkPath(app, "/data/files/T_AD_2.31.0.0.tad");
		final Hashtable settings = AdSettingsStore.getAllSdkSettings();
		assertEquals("2.31.0.0", settings.get("SdkVersion"));
		assertEquals("/data/files/T_AD_2.31.0.0.tad", settings.get("SdkApkPath"));
		assertEquals("2.31.0.0", AdSettingsStore.getSdkVersion(app));
		// The preferences stay empty, showing the database took the whole update.
		assertEquals(0, prefs().getAll().size());
		// a recorded version older than the built-in SDK gives way to the built-in one
		AdSettingsStore.setSdkVersion(app, "2.29.0.0");
		assertEquals(AdConfig.version, AdSettingsStore.getSdkVersion(app));
	}

	@Test
	public void aDatabaseThatCannotBeOpenedLeavesTheUpdateToThePreferences() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a folder stands where the settings file would be
		assertTrue(new File(Environment.getExternalStorageDirectory(), "inappad/shared2.0.db").mkdirs());
		AdSettingsStore.setSdkVersion(app, "2.31.0.0");
		assertEquals("2.31.0.0", prefs().getString("SdkVersion", null));
		assertEquals("2.31.0.0", AdSettingsStore.getSdkVersion(app));
	}

	@Test
	public void withoutStorageThePreferencesHoldTheUpdate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(AdConfig.version, AdSettingsStore.getSdkVersion(app));
		AdSettingsStore.setSdkVersion(app, "2.31.0.0");
		AdSettingsStore.setSdkApkPath(app, "/data/files/T_AD_2.31.0.0.tad");
		assertEquals("2.31.0.0", prefs().getString("SdkVersion", null));
		assertEquals("/data/files/T_AD_2.31.0.0.tad", prefs().getString("SdkApkPath", null));
		assertEquals("2.31.0.0", AdSettingsStore.getSdkVersion(app));
		// Without storage there is no settings database to read, so the table is null rather than
		// empty.
		assertNull(AdSettingsStore.getAllSdkSettings());
	}
}
