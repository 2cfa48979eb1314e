/*
 * Adapter that routes an AttributeHandler call to AdXmlParser.applyTextInfo. The attributes are
 * handed on unchanged.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyTextInfo on the target.
 */
final class TextInfoHandler implements AttributeHandler {
    private AdXmlParser target;

    TextInfoHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyTextInfo(attributes);
    }
}
