/*
 * Base for one ad creative: its type, display time, notify and landing-icon URLs, source type, ad
 * id, index, slide transition and a list of BannerElement parts. Subclasses fill themselves in
 * load and free their images in recycleBitmaps. The landing icon bitmap is written directly by
 * BannerLoader.loadLandingIcon and handed off once through takeLandingIcon.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class Banner {
	/**
	 * Raw list of BannerElement; addElement drops nulls, so every entry is non-null.
	 */
	private final ArrayList elements = new ArrayList(1);

	public final void addElement(BannerElement element) {
		if(element != null)
			elements.add(element);
	}

	private BannerType bannerType; 
	private int displayTime;
	private String notifyUrl;
	private AdResourceType sourceType;
	private String adsId;
	private String landingIconUrl;
	private int index;
	
	/**
	 * Package-private so BannerLoader.loadLandingIcon can store the decoded icon; cleared again by
	 * takeLandingIcon.
	 */
	Bitmap landingIcon;

	/**
	 * Every banner starts with SlideInFromRightToLeft until setTransition changes it.
	 */
	private com.weldano.tad.sdk.view.Transition transition = com.weldano.tad.sdk.view.Transition.SlideInFromRightToLeft;
	
	protected final void setSourceType(AdResourceType sourceType) {
		this.sourceType = sourceType;
	}
	
	public final void setTransition(com.weldano.tad.sdk.view.Transition t) {
		transition = t;
	}
	
	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final void setAdsId(String adsId) {
		this.adsId = adsId;
	}
	
	public Banner(BannerType bannerType) {
		this.bannerType = bannerType;
	}

	public abstract void load(Context context) throws IOException, InterruptedException;

	public abstract void recycleBitmaps();

	public final void setDisplayTime(int displayTime) {
		this.displayTime = displayTime;
	}

	public final void setNotifyUrl(String url) {
		this.notifyUrl = url;
	}
	
	public final void setLandingIconUrl(String url) {
		this.landingIconUrl = url;
	}
	
	public final BannerType getBannerType() {
		return bannerType;
	}
	
	public final int getDisplayTime() {
		return displayTime;
	}
	
	public final int getIndex() {
		return index;
	}
	
	public final String getAdsId() {
		return adsId;
	}

	public final String getNotifyUrl() {
		return notifyUrl;
	}
	
	public final Iterator elementIterator() {
		return elements.iterator();
	}

	/**
	 * Throws IndexOutOfBoundsException when no element has been added; check elementCount first.
	 */
	public final BannerElement firstElement() {
		return (BannerElement)elements.get(0);
	}

	public final int elementCount() {
		return elements.size();
	}

	public final AdResourceType getSourceType() {
		return sourceType;
	}
	
	public final com.weldano.tad.sdk.view.Transition getTransition() {
		return transition;
	}
	
	public final String getLandingIconUrl() {
		return landingIconUrl;
	}
	
	/**
	 * Hands the bitmap over and clears the field, so a second call returns null and the caller now
	 * owns recycling it.
	 */
	public final Bitmap takeLandingIcon() {
		Bitmap t = landingIcon;
		landingIcon = null;
		return t;
	}
}
