/*
 * Lets AdXmlParser.endBanner be reached through the AttributeHandler interface. The adapter keeps
 * nothing but the parser it forwards to.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Calls AdXmlParser.endBanner on the target and ignores the attributes.
 */
final class BannerEndHandler implements AttributeHandler {
    private AdXmlParser target;

    BannerEndHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.endBanner();
    }
}
