/*
 * Handler that, on any message, hides the controller's previous view and removes it from the
 * container of the drawer the listener holds.
 */
package com.weldano.tad.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weldano.tad.sdk.AdController;

/**
 * 이전 화면을 숨기고 컨테이너에서 제거한다.
 */
final class DismissHandler extends Handler {
	private DelayedDismissListener listener;
	private final AdController adController;

	DismissHandler(DelayedDismissListener listener, AdController adController) {
		super();
		this.listener = listener;
		this.adController = adController;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message contents are ignored.
		this.adController.getPreviousView().setVisibility(View.GONE);
		listener.drawer.container.removeView(this.adController.getPreviousView());
	}
}
