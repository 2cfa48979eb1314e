/*
 * A VideoId subtype. An argument of this type makes VideoLoadTask ask the video server for the
 * playlist's latest video before playing.
 */
package com.weldano.tad.sdk.activity;

/**
 * A playlist reference: the list id is the id, and the user, when given, goes beside it as the
 * detail.
 */
public final class PlaylistId extends VideoId {
	public PlaylistId(String listId) {
        super(listId);
    }
	
	public PlaylistId(String user, String listId) {
        super(user, listId);
    }
}
