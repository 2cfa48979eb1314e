/*
 * Banner element whose action opens a web page. It holds the URL, whether the page opens as a
 * popup, and separate heights for landscape and portrait, all plain fields with getters and
 * setters. toString prints every field between tags; unset values show as null, false or 0.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.action.ActionType;

public final class WebBanner extends BannerElement {

	private String url;
	private boolean popup;
	/**
	 * Both heights stay 0 until set; this class puts no range on them.
	 */
	private int heightOfLandscape;
	private int heightOfPortrait;
	
	public WebBanner() {
		super(ActionType.Web);
	}
	
	//
	// Getters and setters
	//
	
	public final String getUrl() {
		return this.url;
	}
	
	public final boolean isPopup() {
		return this.popup;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final void setPopup(boolean popup) {
		this.popup = popup;
	}

	public final int getHeightOfLandscape() {
		return heightOfLandscape;
	}

	public final void setHeightOfLandscape(int heightOfLandscape) {
		this.heightOfLandscape = heightOfLandscape;
	}

	public final int getHeightOfPortrait() {
		return heightOfPortrait;
	}

	public final void setHeightOfPortrait(int heightOfPortrait) {
		this.heightOfPortrait = heightOfPortrait;
	}
	
	@Override
	public final String toString() {
		// One line per field in declaration order, wrapped in WebBanner tags; the type line comes
		// from the inherited type field.
		StringBuffer sb = new StringBuffer();
		
		sb.append("<WebBanner>").append('\n');
		sb.append("getAdType:").append(this.type).append('\n');
		sb.append("url:").append(this.url).append('\n');
		sb.append("isPopup:").append(this.popup).append('\n');
		sb.append("heighOfLandscape:").append(this.heightOfLandscape).append('\n');
		sb.append("heighOfPortait:").append(this.heightOfPortrait).append('\n');
		sb.append("</WebBanner>").append('\n');
		
		return sb.toString();
	}
}
