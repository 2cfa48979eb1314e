/*
 * Dialog click listener that finishes the activity reached through the load task, whichever button
 * was pressed.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

final class VideoErrorDialogListener implements DialogInterface.OnClickListener {
	// Backward reference
	private GoogleVideoLoadTask task;

	
	
	
	VideoErrorDialogListener (GoogleVideoLoadTask task){
		super();
		this.task = task;
	}	

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.activity.activity.finish();
	}
	
}
