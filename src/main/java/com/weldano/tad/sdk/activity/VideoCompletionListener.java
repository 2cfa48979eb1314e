package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;

/**
 * This class is for media completion listener.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	// Backward reference
	private GoogleVideoLoadTask task;
	

	
	
	VideoCompletionListener (GoogleVideoLoadTask task){
		super();
		this.task = task;
	}
	

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// A cancelled task skips both the release and the finish, leaving the activity open.
		if (!task.isCancelled()){
			task.activity.videoView.stopPlayback(); // releases the view's player once
			task.activity.activity.finish();
		}	
	}
}
