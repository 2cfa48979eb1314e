/*
 * Switches state rather than copying data: it writes the target parser's currentState and never
 * reads the attributes.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Sets state 14 so the next text is stored as the banner's landing icon URL.
 */
final class LandingIconUrlHandler implements AttributeHandler {
    private AdXmlParser target;

    LandingIconUrlHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.currentState=14;
    }
}
