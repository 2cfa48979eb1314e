package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;

final class MediaCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	
	private MediaPlayTask owner;
	
	MediaCompletionListener(MediaPlayTask mediaPlayTask) {
		owner = mediaPlayTask;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (!owner.isCancelled()) {
			mp.release();
			owner.task.activity.finish();
		}
	}
}
