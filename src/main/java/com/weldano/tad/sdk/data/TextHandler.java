package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyWeb on the target.
 */
final class TextHandler implements AttributeHandler {
    private AdXmlParser target;

    TextHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyWeb(attributes);
    }
}
