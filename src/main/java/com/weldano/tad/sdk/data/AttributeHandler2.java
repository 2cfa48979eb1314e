package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyImage on the target.
 */
final class AttributeHandler2 implements AttributeHandler {
    private AdXmlParser target;

    AttributeHandler2(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyImage(attributes);
    }
}
