package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

/*
 * This class is for listener finishing activity
 */

final class ActivityFinishListener implements DialogInterface.OnClickListener {
	// Backward reference
	private UrlLoadTask task;
	

	
	ActivityFinishListener (UrlLoadTask task){
		super();
		
		this.task = task;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button closes the activity; which button was pressed is ignored.
		task.activity.activity.finish();			
	}
}
