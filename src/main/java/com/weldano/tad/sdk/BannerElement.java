/*
 * Base for one part of a banner, tagged with the ActionType given at construction.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.action.ActionType;

public abstract class BannerElement {
	ActionType type;

	public BannerElement(ActionType type) {
		this.type = type;
	}

	public final ActionType getType() {
		return type;
	}
}
