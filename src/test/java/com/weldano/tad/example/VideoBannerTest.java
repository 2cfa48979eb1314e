/*
 * Starts the host on the rolling stub data, waits until its RollingView holds three banners and
 * shows the third, then clicks that banner's BannerView. The click must open IntroVideoActivity,
 * whose VideoView is checked through Robolectric's shadow. The ggv address must become a google
 * lookup on the video server, with a media controller attached. The loading text shows until the
 * prepared callback hides it along with the progress bar, and the completion callback finishes the
 * player.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.weldano.tad.AdView;
import com.weldano.tad.sdk.IntroVideoActivity;
import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.RollingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The video job from the host app: the rolling band's MEDIA banner (ggv://VID0003) plays through the video setting. */
@RunWith(RobolectricTestRunner.class)
public class VideoBannerTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void mediaBannerPlaysTheGgvVideoFromTheVideoServerUntilItEnds() throws Exception {
		device = Device.start(new File("stubs/data/rolling"));
		final View adView = Views.first(device.host.getWindow().getDecorView(), AdView.class);
		assertTrue(device.runUntil(60000, () -> {
			final RollingView roll = Views.first(adView, RollingView.class);
			// Waiting until the third banner is on screen makes the click below land on a
			// displayed view.
			return roll != null && roll.getChildCount() == 3 && roll.getDisplayedChild() == 2;
		}));
		Views.first(Views.first(adView, RollingView.class).getChildAt(2), BannerView.class).performClick();
		assertTrue(device.runUntil(10000, () -> device.activity(IntroVideoActivity.class) != null));
		final IntroVideoActivity player = device.activity(IntroVideoActivity.class);
		final View screen = player.getWindow().getDecorView();
		final VideoView video = Views.first(screen, VideoView.class);
		final ShadowVideoView shadow = shadowOf(video);
		assertTrue(device.runUntil(10000, () -> shadow.getCurrentVideoState() == ShadowVideoView.START));

		assertEquals(device.server.baseUrl() + "test/youtube/vd.php?site_id=google&video_id=VID0003", shadow.getVideoURIString());
		// VideoView has no getter for its controller, so the private mMediaController field is
		// read by reflection.
		assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
		final TextView status = Views.first(screen, TextView.class);
		assertEquals("Loading Video....", status.getText().toString());
		assertEquals(View.VISIBLE, status.getVisibility());

		// The shadow never prepares or plays anything, so the test calls the listeners the player
		// registered, each with a bare MediaPlayer.
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(View.GONE, status.getVisibility());
		assertEquals(View.GONE, Views.first(screen, ProgressBar.class).getVisibility());
		assertFalse(player.isFinishing());
		shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(player.isFinishing());
	}
}
