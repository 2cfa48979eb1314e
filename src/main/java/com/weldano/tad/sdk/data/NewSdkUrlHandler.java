/*
 * Lets the parser's startNewSdkUrl be dispatched through the AttributeHandler interface. The
 * adapter holds only its target.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Calls AdXmlParser.startNewSdkUrl on the target and ignores the attributes.
 */
final class NewSdkUrlHandler implements AttributeHandler {
    private AdXmlParser target;

    NewSdkUrlHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.startNewSdkUrl();
    }
}
