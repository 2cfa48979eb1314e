package com.weldano.tad.sdk.action;

/**
 * Action operation type.
 * 
 */
public enum ActionType {
	/**
	 * ActionFactory builds actions only for Web, Call, Media and AppDl.
	 */
	Web,	// link
	Call,	// Phone
	Map,
	Media,	// Video
	Image,
	AppDl,	// Application download
}
