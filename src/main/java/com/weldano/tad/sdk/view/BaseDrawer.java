/*
 * Base for drawers whose show always runs reset before draw, so subclasses check or clear their
 * state in reset.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;

import com.weldano.tad.sdk.AdController;

public abstract class BaseDrawer {
	protected abstract boolean draw(Context context, AdController adController);
	protected abstract void reset();
	
	public final boolean show(Context context, AdController adController) {
		this.reset();
		return this.draw(context, adController);
	}
	
	protected void initialize(Context context) {
		// do nothing
	}
}
