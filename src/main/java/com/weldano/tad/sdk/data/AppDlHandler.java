/*
 * Adapter from the AttributeHandler interface to one AdXmlParser method. It holds only its target
 * and keeps no other state, so one instance can serve every call.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Passes the element's attributes to AdXmlParser.applyAppDl on the target.
 */
final class AppDlHandler implements AttributeHandler {
    private AdXmlParser target;

    AppDlHandler(AdXmlParser target) {
        this.target = target;
    }

    @Override
    public final void handle(Attributes attributes) {
        target.applyAppDl(attributes);
    }
}
