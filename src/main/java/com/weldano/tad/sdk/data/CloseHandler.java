package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Calls AdXmlParser.endBanner on the target and ignores the attributes.
 */
final class CloseHandler implements AttributeHandler {
    private AdXmlParser target;

    CloseHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.endBanner();
    }
}
