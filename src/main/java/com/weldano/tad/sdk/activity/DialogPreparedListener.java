package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;

final class DialogPreparedListener implements android.media.MediaPlayer.OnPreparedListener {

	private MediaPlayTask owner;

	DialogPreparedListener(MediaPlayTask mediaPlayTask) {
		owner = mediaPlayTask;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		if (!(owner.isCancelled())) {
			owner.task.progressView.setVisibility(View.GONE);
			owner.task.placeholderView.setVisibility(View.GONE);
		}
	}
}
