package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;

/*
 * This is a class for executing listener after video is prepared 
 */

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	// Backward reference
	private UrlLoadTask task;
	

	
	VideoPreparedListener (UrlLoadTask task) {
		super();
		this.task = task;
	}
	
	
	
	@Override
	public final void onPrepared(MediaPlayer mediaplayer) {
		// Hides the loading bar and status text once prepared; a cancelled task leaves them as
		// they are.
		if (!task.isCancelled()) {
			task.activity.progressBar.setVisibility (View.GONE);
			task.activity.statusText.setVisibility (View.GONE);
		}
	}
}
