/*
 * Runnable that calls the full-page view's click listener, if one is set, with a null View
 * argument.
 */
package com.weldano.tad.sdk.view;

final class ClickRunnable implements Runnable {

	private FullPageImageView fullPageView;

	ClickRunnable(FullPageImageView fullPageView) {
		this.fullPageView = fullPageView;
	}

	@Override
	public final void run() {
		if (fullPageView.clickListener != null) {
			fullPageView.clickListener.onClick(null);
		}
	}
}
