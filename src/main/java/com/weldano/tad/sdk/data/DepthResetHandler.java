package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element to AdXmlParser.resetDepth for its target parser.
 */
final class DepthResetHandler implements AttributeHandler {
    private AdXmlParser target;

    DepthResetHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        AdXmlParser.resetDepth(target);
    }
}
