/*
 * Routes an AttributeHandler call to beginBanner on its target parser. The attributes object is
 * passed on as it is, with no copying or checks.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.beginBanner on the target.
 */
final class BannerStartHandler implements AttributeHandler {
    private AdXmlParser target;

    BannerStartHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        this.target.beginBanner(attributes);
    }
}
