/*
 * Banner part whose ActionType is always Image.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.action.ActionType;

public final class ImageElement extends BannerElement {
	public ImageElement() {
		super(ActionType.Image);
	}
}
