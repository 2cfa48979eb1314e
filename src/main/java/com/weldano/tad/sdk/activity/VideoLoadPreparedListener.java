/*
 * Once the player has prepared the video, hides the activity's progress bar and status text. If
 * the owning VideoLoadTask was cancelled, the views are left as they are.
 */
package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;

final class VideoLoadPreparedListener implements android.media.MediaPlayer.OnPreparedListener {

	private VideoLoadTask owner;

	VideoLoadPreparedListener(VideoLoadTask mediaPlayTask) {
		owner = mediaPlayTask;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		if (!(owner.isCancelled())) {
			owner.activity.progressBar.setVisibility(View.GONE);
			owner.activity.statusText.setVisibility(View.GONE);
		}
	}
}
