/*
 * Feeds IntroVideoActivity one address per URI scheme and collects the string the VideoView shadow
 * was given, or null for a player that finished instead of playing. http and rtsp pass through
 * unchanged, and file keeps only its path. ggv, ytv and ytpl become lookup URLs on the stub video
 * server, and mms is not played. All calls share one device, so the server log holds every lookup
 * made.
 */
package com.weldano.tad.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.weldano.tad.sdk.IntroVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The rule of the player's URI schemes: the address each scheme puts on the VideoView. */
@RunWith(RobolectricTestRunner.class)
public class VideoSchemeTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	/** The address the player started for the intent's address, or null when it finished without one. */
	private String played(final String address) throws Exception {
		final IntroVideoActivity before = device.activity(IntroVideoActivity.class);
		device.host.startActivity(new Intent(null, Uri.parse(address), device.host, IntroVideoActivity.class));
		// Compared with the player seen before, so each call waits for its own new instance.
		assertTrue(device.runUntil(10000, () -> device.activity(IntroVideoActivity.class) != before));
		final IntroVideoActivity player = device.activity(IntroVideoActivity.class);
		final ShadowVideoView video = shadowOf(Views.first(player.getWindow().getDecorView(), VideoView.class));
		// The address is the failure message, naming the scheme whose player neither finished nor
		// started in time.
		assertTrue(address, device.runUntil(10000, () -> player.isFinishing() || video.getCurrentVideoState() == ShadowVideoView.START));
		return player.isFinishing() ? null : video.getVideoURIString();
	}

	@Test
	public void eachSchemePlaysItsAddress() throws Exception {
		device = Device.start(new File("stubs/data/none"));
		final String vd = device.server.baseUrl() + "test/youtube/vd.php";
		assertEquals("http://127.0.0.1/clip/a.mp4?q=1", played("http://127.0.0.1/clip/a.mp4?q=1"));
		assertEquals("rtsp://127.0.0.1/clip/b.3gp", played("rtsp://127.0.0.1/clip/b.3gp"));
		assertEquals("/sdcard/clip/c.mp4", played("file:///sdcard/clip/c.mp4"));
		assertEquals(vd + "?site_id=google&video_id=VID1", played("ggv://VID1"));
		assertEquals(vd + "?site_id=youtube&video_id=VID2", played("ytv://VID2"));
		// The user part in front of the video id does not appear in the lookup.
		assertEquals(vd + "?site_id=youtube&video_id=VID3", played("ytv://someuser/VID3"));
		assertEquals(vd + "?site_id=youtube&video_id=LIST4-1", played("ytpl://LIST4"));
		// With no user in the address, the exact playlist request line has no user parameter,
		// unlike the ytpl case in VideoPlayerTest.
		assertTrue(device.server.requests().contains("GET /test/youtube/vd.php?site_id=youtube&playlist_id=LIST4"));
		assertNull(played("mms://127.0.0.1/clip/d.wmv"));
	}
}
