/*
 * Banner element whose action type is Media, holding only the URL of the media; the URL is null
 * until set.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.action.ActionType;

public final class MediaBanner extends BannerElement {

	private String url;
	
	public MediaBanner() {
		super(ActionType.Media);
	}
	
	//
	// Getters and setters
	//

	public final String getUrl() {
		return this.url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
}
