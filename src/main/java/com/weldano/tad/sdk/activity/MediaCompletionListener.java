/*
 * Finishes the video screen when playback completes, unless the owning VideoLoadTask has been
 * cancelled, stopping the video view's playback first.
 */
package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;

final class MediaCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	
	private VideoLoadTask owner;
	
	MediaCompletionListener(VideoLoadTask mediaPlayTask) {
		owner = mediaPlayTask;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (!owner.isCancelled()) {
			owner.activity.videoView.stopPlayback(); // releases the view's player once
			owner.activity.activity.finish();
		}
	}
}
