package com.weldano.tad.sdk.activity;

/**
 * The video reference handed to the video tasks: an id, and an optional detail beside it.
 */
public class AdErrorBase {
	private final String videoId;
	private final String detail;

	public AdErrorBase(String id) {
		this(id, null);
	}

	public AdErrorBase(String id, String detail) {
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
