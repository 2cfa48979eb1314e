/*
 * Adapter that sends an AttributeHandler call on to AdXmlParser.applyCall. Its only state is the
 * target parser.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyCall on the target.
 */
final class CallHandler implements AttributeHandler {
    private AdXmlParser target;

    CallHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyCall(attributes);
    }
}
