/*
 * Callback taking an element's SAX Attributes; implementations decide the handling.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

interface AttributeHandler {
    public void handle(Attributes attributes);
}
