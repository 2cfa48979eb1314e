/*
 * Starts IntroVideoActivity from the host with an address as the intent's data and follows it
 * through Robolectric's VideoView shadow. play waits for a new player instance, and assertPlays
 * checks what it started. assertPreparedThenEnds fires the prepared and completion listeners by
 * hand, since the shadow plays nothing. Separate tests cover a plain address, a ytpl playlist
 * lookup, a failed lookup with its error dialog, intents with no usable address, and the back key.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.IntroVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The video player started with the intent MediaAction builds (the address as the intent's data). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	private Device device;

	@Before
	public void start() throws Exception {
		// Each test gets its own device, so players and the server's request log do not carry over
		// between tests.
		device = Device.start(new File("stubs/data/none"));
	}

	@After
	public void stop() {
		device.stop();
	}

	private IntroVideoActivity play(final String address) throws Exception {
		// Remembered so the wait below ends only once a different player instance exists; a second
		// play in one test would otherwise return the earlier one at once.
		final IntroVideoActivity before = device.activity(IntroVideoActivity.class);
		// A null address gives an intent with no data at all, the case
		// intentWithoutVideoAddressFinishesAtOnce needs.
		device.host.startActivity(new Intent(null, address == null ? null : Uri.parse(address), device.host, IntroVideoActivity.class));
		assertTrue(device.runUntil(10000, () -> device.activity(IntroVideoActivity.class) != before));
		return device.activity(IntroVideoActivity.class);
	}

	private static VideoView videoOf(final IntroVideoActivity player) {
		return Views.first(player.getWindow().getDecorView(), VideoView.class);
	}

	/** Waits until the player started its video and checks the address, the controller and the progress text. */
	private void assertPlays(final IntroVideoActivity player, final String address) throws Exception {
		final ShadowVideoView shadow = shadowOf(videoOf(player));
		assertTrue(device.runUntil(10000, () -> shadow.getCurrentVideoState() == ShadowVideoView.START));
		assertEquals(address, shadow.getVideoURIString());
		// Read by reflection because VideoView exposes no getter for its controller.
		assertNotNull(ReflectionHelpers.getField(videoOf(player), "mMediaController"));
		final TextView status = Views.first(player.getWindow().getDecorView(), TextView.class);
		assertEquals("Loading Video....", status.getText().toString());
		assertEquals(View.VISIBLE, status.getVisibility());
	}

	/** The prepared video hides the progress; its end finishes the player. */
	private static void assertPreparedThenEnds(final IntroVideoActivity player) {
		final ShadowVideoView shadow = shadowOf(videoOf(player));
		// The shadow never prepares a file, so the player's own listeners are called directly.
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(View.GONE, Views.first(player.getWindow().getDecorView(), TextView.class).getVisibility());
		assertEquals(View.GONE, Views.first(player.getWindow().getDecorView(), ProgressBar.class).getVisibility());
		assertFalse(player.isFinishing());
		shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(player.isFinishing());
	}

	@Test
	public void httpAddressPlaysAsGivenUntilItEnds() throws Exception {
		final IntroVideoActivity player = play("http://127.0.0.1/clip/a.mp4");
		assertPlays(player, "http://127.0.0.1/clip/a.mp4");
		assertPreparedThenEnds(player);
	}

	@Test
	public void ytplAsksTheVideoServerForTheLatestVideoOfTheListAndPlaysItUntilItEnds() throws Exception {
		final IntroVideoActivity player = play("ytpl://someuser/LIST9");
		// The list LIST9 resolves on the stub server to its latest video, LIST9-1, and that lookup
		// URL is what the VideoView receives.
		assertPlays(player, device.server.baseUrl() + "test/youtube/vd.php?site_id=youtube&video_id=LIST9-1");
		// The playlist request carries the list id and the user taken from the part of the address
		// before it.
		assertTrue(device.server.requests().contains("GET /test/youtube/vd.php?site_id=youtube&playlist_id=LIST9&user=someuser"));
		assertPreparedThenEnds(player);
	}

	@Test
	public void failedLookupShowsTheErrorDialogWhoseButtonFinishes() throws Exception {
		// Pointing the lookup at missing.php makes it fail, and the error dialog below depends on
		// that failure.
		AdConfig.videoUrl = device.server.baseUrl() + "test/youtube/missing.php";
		// Clears any dialog an earlier test left, so the wait below sees only this player's
		// dialog.
		ShadowAlertDialog.reset();
		final IntroVideoActivity player = play("ytpl://LIST1");
		assertTrue(device.runUntil(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Communications Error", shadowOf(dialog).getTitle().toString());
		// No address reaches the VideoView, and the player stays open until the dialog's button is
		// pressed.
		assertNull(shadowOf(videoOf(player)).getVideoURIString());
		assertFalse(player.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(device.runUntil(5000, () -> player.isFinishing()));
	}

	@Test
	public void intentWithoutVideoAddressFinishesAtOnce() throws Exception {
		final IntroVideoActivity none = play(null);
		assertTrue(none.isFinishing());
		// A ytv address with nothing after the scheme also counts as no address.
		final IntroVideoActivity empty = play("ytv://");
		assertTrue(empty.isFinishing());
		// A second of running lets a late start show up; -1 is the shadow's state before any play
		// call, so nothing was started.
		device.run(1000);
		assertNull(shadowOf(videoOf(empty)).getVideoURIString());
		assertEquals(-1, shadowOf(videoOf(empty)).getCurrentVideoState());
	}

	@Test
	public void backHidesTheControllerThenFinishes() throws Exception {
		final IntroVideoActivity player = play("rtsp://127.0.0.1/clip/a.3gp");
		assertPlays(player, "rtsp://127.0.0.1/clip/a.3gp");
		final VideoView video = videoOf(player);
		final MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
		// What VideoView does with its controller once the video opens on a device (the shadow opens nothing).
		controller.setMediaPlayer(video);
		controller.setAnchorView(video);
		controller.show(0);
		assertTrue(controller.isShowing());
		// The first back key is used up hiding the visible controller and leaves the player open;
		// only the second one finishes it.
		assertTrue(player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(controller.isShowing());
		assertFalse(player.isFinishing());
		assertTrue(player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(player.isFinishing());
	}
}
