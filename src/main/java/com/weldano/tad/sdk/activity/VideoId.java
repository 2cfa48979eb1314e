/*
 * An immutable pair of an id and an optional detail; the one-argument constructor leaves detail
 * null. getDetail is package-private, so only code in this package can read it.
 */
package com.weldano.tad.sdk.activity;

/**
 * The video reference handed to the video tasks: an id, and an optional detail (the user) before
 * it, in the order of the address "user/id".
 */
public class VideoId {
	private final String id;
	private final String detail;

	public VideoId(String id) {
		this(null, id);
	}

	public VideoId(String detail, String id) {
		this.id = id;
		this.detail = detail;
	}

	public String getId() {
		return id;
	}

	String getDetail() {
		return detail;
	}
}
