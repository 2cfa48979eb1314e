/*
 * Opens the full-page ad three times in one run and closes it three ways: with the close area,
 * with the back key, and by a server that has no full-page ad. The stub data is copied into a
 * temporary folder, so the last step can delete full.xml without touching the shared stubs. tap()
 * returns each new popup once it has drawn its ad or begun finishing.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.view.ClickForwardLayout;
import com.weldano.tad.sdk.view.FullPageImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FullPageCloseTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	/** Taps the full-page button and waits until a new popup draws its ad or finishes. */
	private AdPopupView tap() throws InterruptedException {
		// The popup that was showing before the tap, kept so the wait can tell the new activity
		// from the last one.
		final AdPopupView before = device.activity(AdPopupView.class);
		device.host.findViewById(R.id.full_page).performClick();
		// Either state ends the wait: a drawn image for the first two taps, or finishing for the
		// third, where no ad comes.
		assertTrue(device.runUntil(15000, () -> device.activity(AdPopupView.class) != before && (device.activity(AdPopupView.class).isFinishing()
				|| Views.first(device.activity(AdPopupView.class).getWindow().getDecorView(), FullPageImageView.class) != null)));
		return device.activity(AdPopupView.class);
	}

	@Test
	public void theCloseButtonTheBackKeyAndNoAdCloseThePopup() throws Exception {
		final File data = folder.newFolder();
		// listFiles copies only the top level of the image set.
		for (final File file : new File("stubs/data/image").listFiles()) {
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		}
		// an earlier run hid the consent popup for now, so the ad comes at once
		Popups.savedConsent(null, null, String.valueOf(System.currentTimeMillis() + 86400000L));
		device = Device.start(data);
		assertTrue(device.runUntil(15000, () -> Popups.request(device, "GET /appinfo.do") != null));

		final AdPopupView first = tap();
		long shownAt = SystemClock.uptimeMillis();
		Views.first(first.getWindow().getDecorView(), ClickForwardLayout.class).performClick();
		assertTrue(device.runUntil(5000, first::isFinishing));
		// Under 6000 ms, the time an unclosed ad stays, so the click closed it and not the timer.
		assertTrue(SystemClock.uptimeMillis() - shownAt < 6000);

		final AdPopupView second = tap();
		shownAt = SystemClock.uptimeMillis();
		// dispatchKeyEvent returns true when the back key is consumed, and the down event alone is
		// enough to start the close.
		assertTrue(second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(device.runUntil(5000, second::isFinishing));
		assertTrue(SystemClock.uptimeMillis() - shownAt < 6000);

		// the server has no full-page ad: null
		assertTrue(new File(data, "full.xml").delete());
		// The popup still opens, but finishes without drawing an image.
		final AdPopupView third = tap();
		assertTrue(device.runUntil(5000, third::isFinishing));
		assertNull(Views.first(third.getWindow().getDecorView(), FullPageImageView.class));
		// BannerNotShowed tells the host that no ad was shown.
		assertEquals("BannerNotShowed", shadowOf(third).getResultIntent().getAction());
	}
}
