package com.weldano.tad.sdk.activity;

/**
 * The video reference handed to the video tasks: an id, and an optional detail (the user) before
 * it, in the order of the address "user/id".
 */
public class AdErrorBase {
	private final String videoId;
	private final String detail;

	public AdErrorBase(String id) {
		this(null, id);
	}

	public AdErrorBase(String detail, String id) {
		this.videoId = id;
		this.detail = detail;
	}

	public String getVideoId() {
		return videoId;
	}

	String getDetail() {
		return detail;
	}
}
