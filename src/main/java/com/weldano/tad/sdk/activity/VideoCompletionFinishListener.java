package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;

/**
 * This class is for media completion listener.
 */
final class VideoCompletionFinishListener implements MediaPlayer.OnCompletionListener {
	// Backward reference
	private UrlLoadTask task;

	
	
	
	VideoCompletionFinishListener (UrlLoadTask task){
		super();
		this.task = task;
	}
	

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (!task.isCancelled()){
			// Playback end closes the activity unless cancelled; the player is not released here.
			task.activity.activity.finish();
		}
	}

}
