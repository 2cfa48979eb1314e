package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Calls AdXmlParser.startNewSdkUrl on the target and ignores the attributes.
 */
final class ClearHandler implements AttributeHandler {
    private AdXmlParser target;

    ClearHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.startNewSdkUrl();
    }
}
