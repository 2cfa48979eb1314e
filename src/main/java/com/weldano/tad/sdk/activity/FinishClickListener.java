/*
 * Dialog button handler that closes the screen by calling finish on the activity reached through
 * the owning VideoLoadTask.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	
	private VideoLoadTask owner;
	
	FinishClickListener(VideoLoadTask mediaPlayTask) {
		owner = mediaPlayTask;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.activity.activity.finish();
	}
}
