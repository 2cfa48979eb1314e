package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Sets state 14 so the next text is stored as the banner's landing icon URL.
 */
final class DepthResetHandler implements AttributeHandler {
    private AdXmlParser target;

    DepthResetHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.currentState=14;
    }
}
