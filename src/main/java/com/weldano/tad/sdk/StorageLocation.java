/*
 * Holds a file path that a subclass computes in resolvePath; getPath returns it afterwards.
 */
package com.weldano.tad.sdk;

abstract class StorageLocation {
	private String path;

	public abstract String resolvePath();

	public abstract StorageType getStorageKind();

	protected final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}
}
