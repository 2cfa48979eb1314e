/*
 * Adapter that forwards an AttributeHandler call to AdXmlParser.applyImage. It keeps only the
 * target parser.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyImage on the target.
 */
final class ImageHandler implements AttributeHandler {
    private AdXmlParser target;

    ImageHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyImage(attributes);
    }
}
