/*
 * A VideoId subtype that VideoLoadTask plays by its own id, unlike PlaylistId, which needs a
 * server lookup first.
 */
package com.weldano.tad.sdk.activity;

/**
 * A YouTube video reference: the video id, and the user, when given, beside it as the detail.
 */
public final class YouTubeVideoId extends VideoId {
	public YouTubeVideoId(String videoId) {
        super(videoId);
    }
	
	public YouTubeVideoId(String user, String videoId) {
        super(user, videoId);
    }
}
