package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;

final class MediaPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
	
	private MediaLoadTask owner;
	
	MediaPreparedListener(MediaLoadTask loadTask) {
		owner = loadTask;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		if (!owner.isCancelled()) {
			owner.activity.progressView.setVisibility(View.GONE);
			owner.activity.placeholderView.setVisibility(View.GONE);
		}
	}
}
