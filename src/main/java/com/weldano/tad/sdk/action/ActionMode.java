package com.weldano.tad.sdk.action;

/**
 * Event action mode.
 * 
 */
public enum ActionMode {
	/**
	 * These constants carry no fields, so only their names and order distinguish them.
	 */
	C,
	I,
}
