package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	
	private MediaPlayTask owner;
	
	FinishClickListener(MediaPlayTask mediaPlayTask) {
		owner = mediaPlayTask;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		owner.task.activity.finish();
	}
}
