/*
 * Adapter that forwards an AttributeHandler call to AdXmlParser.applyMedia. It stores nothing
 * besides the target parser.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyMedia on the target.
 */
final class MediaHandler implements AttributeHandler {
    private AdXmlParser target;

    MediaHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyMedia(attributes);
    }
}
