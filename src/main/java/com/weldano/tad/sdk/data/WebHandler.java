/*
 * Adapter that forwards an AttributeHandler call to AdXmlParser.applyWeb. It keeps only the target
 * parser.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyWeb on the target.
 */
final class WebHandler implements AttributeHandler {
    private AdXmlParser target;

    WebHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyWeb(attributes);
    }
}
