/*
 * Unit tests of AdLoaderManager.isNewerVersion, which compares the installed SDK version with the
 * one an ad answer names.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldano.tad.sdk.AdLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdLoaderManager.isNewerVersion: which version an ad answer names counts as an SDK update. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderManagerTest {

	@Test
	public void onlyANewerMinorOfTheSameMajorIsAnUpdate() {
		// Only the second field is compared, and the first must match. 2.30 to 2.31 and 2.9 to
		// 2.10 both count, so fields are compared as numbers, not text.
		assertTrue(AdLoaderManager.isNewerVersion("2.30.28.2", "2.31.0.0"));
		assertTrue(AdLoaderManager.isNewerVersion("2.9", "2.10"));
		assertFalse(AdLoaderManager.isNewerVersion("2.30.28.2", "2.30.99.9"));
		assertFalse(AdLoaderManager.isNewerVersion("2.31.0.0", "2.30.28.2"));
		assertFalse(AdLoaderManager.isNewerVersion("2.30.28.2", "3.31.0.0"));
	}

	@Test
	public void aMissingVersionOrMinorIsNoUpdate() {
		assertFalse(AdLoaderManager.isNewerVersion(null, "2.31.0.0"));
		assertFalse(AdLoaderManager.isNewerVersion("2.30.28.2", ""));
		// Either side without a second field, or empty or null, is never an update.
		assertFalse(AdLoaderManager.isNewerVersion("2", "2.31"));
		assertFalse(AdLoaderManager.isNewerVersion("2.30", "2"));
	}
}
