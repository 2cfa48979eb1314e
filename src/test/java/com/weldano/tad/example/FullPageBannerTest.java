/*
 * Taps the host's full-page button on first use and agrees to the consent popup that comes first.
 * It then checks the full-page ad that draws in the same AdPopupView activity: the ad request, the
 * progress dialog, the image and the views around it, and the automatic close with its result. The
 * moment the image appears is kept, so the test can check how long it stays.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.view.ClickForwardLayout;
import com.weldano.tad.sdk.view.CloseButton;
import com.weldano.tad.sdk.view.LandingIconView;
import com.weldano.tad.sdk.view.FullPageImageView;
import com.weldano.tad.sdk.view.LogoImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FullPageBannerTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void fullPageAdFollowsTheConsentPopupAndClosesWhenItsTimeIsUp() throws Exception {
		device = Device.start(new File("stubs/data/image"));
		// The button is tapped only after the start-up app-info request has reached the stub.
		assertTrue(device.runUntil(15000, () -> Popups.request(device, "GET /appinfo.do") != null));
		device.host.findViewById(R.id.full_page).performClick();
		// on first use the consent popup comes before the ad
		assertTrue(device.runUntil(15000, () -> Popups.consentPopup() != null));
		// The consent popup shows inside this activity, and the ad later draws in the same window,
		// so screen is captured once and reused.
		final AdPopupView popup = device.activity(AdPopupView.class);
		final View screen = popup.getWindow().getDecorView();
		Popups.view(Popups.consentPopup(), Popups.AGREE).performClick();
		assertTrue(device.runUntil(15000, () -> Views.first(screen, FullPageImageView.class) != null));
		// Uptime when the image is first seen; the time until the close is measured from here.
		final long shownAt = SystemClock.uptimeMillis();

		// The ad request must carry the resource id FR0001 and the FULL position.
		assertNotNull(Popups.request(device, "&ResourceId=FR0001&AdPos=FULL&"));
		// The first dialog ever shown is the progress dialog. It must hold a ProgressBar and must
		// be gone by the time the image shows.
		final Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertNotNull(Views.first(progress.getWindow().getDecorView(), ProgressBar.class));
		assertFalse(progress.isShowing());

		// the portrait image, the close button over its top-right corner, the landing icon and the logo
		final FullPageImageView image = Views.first(screen, FullPageImageView.class);
		final Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// A height greater than the width shows that the portrait art was chosen.
		assertTrue(bitmap.getHeight() > bitmap.getWidth());
		final ClickForwardLayout closeArea = Views.first(screen, ClickForwardLayout.class);
		assertNotNull(Views.first(closeArea, CloseButton.class));
		// Both rules name the image's id, so the close area follows the image wherever it is laid
		// out.
		assertEquals(image.getId(), closeArea.getLayoutParams().getRule(RelativeLayout.ALIGN_RIGHT));
		assertEquals(image.getId(), closeArea.getLayoutParams().getRule(RelativeLayout.ALIGN_TOP));
		assertTrue(Views.first(screen, LandingIconView.class).getDrawable() instanceof BitmapDrawable);
		assertNotNull(Views.first(screen, LogoImageView.class));

		// DurTime 5 in full.xml: shown for 6 s, then it fades out and the activity finishes
		assertTrue(device.runUntil(60000, popup::isFinishing));
		// At least 6000 ms of uptime passed since the image appeared, so the popup did not close
		// early.
		assertTrue(SystemClock.uptimeMillis() - shownAt >= 6000);
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
		// BannerShowed tells the host the ad was shown; FullPageCloseTest gets BannerNotShowed
		// when no ad comes.
		assertEquals("BannerShowed", shadowOf(popup).getResultIntent().getAction());
	}
}
