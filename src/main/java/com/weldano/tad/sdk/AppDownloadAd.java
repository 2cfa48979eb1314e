/*
 * Banner element with the AppDl action type that also holds a landing URL, which is set and read
 * directly.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.action.ActionType;

public final class AppDownloadAd extends BannerElement {

    /**
     * The external linkage for the ad.
     */
    private String landingUrl;


    /**
     * Creates an app-download ad element.
     */
    public AppDownloadAd() {
        super(ActionType.AppDl);
    }

    public final String getLandingUrl() {
        return landingUrl;
    }

    public final void setLandingUrl(final String url) {
        landingUrl = url;
    }
}
