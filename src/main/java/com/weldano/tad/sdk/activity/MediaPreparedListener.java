/*
 * When the media player is prepared and the owning GoogleVideoLoadTask is not cancelled, hides the
 * loading progress bar and status text.
 */
package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;

final class MediaPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
	
	private GoogleVideoLoadTask owner;
	
	MediaPreparedListener(GoogleVideoLoadTask loadTask) {
		owner = loadTask;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		if (!owner.isCancelled()) {
			owner.activity.progressBar.setVisibility(View.GONE);
			owner.activity.statusText.setVisibility(View.GONE);
		}
	}
}
