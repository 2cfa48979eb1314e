package com.weldano.tad.sdk.view;

/**
 * Declares a single parameterless callback for receiving update notifications.
 */
public interface UpdateListener {
	public void onUpdate();
}
