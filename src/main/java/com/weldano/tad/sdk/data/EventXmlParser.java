/*
 * Pulls the Cookie element's text out of an XML string into an AdUrlHolder using a SAX parser.
 * Start and end events look up ElementCallbacks by local name in two maps that the constructor
 * fills with the Cookie handlers, and those handlers move depth. characters forwards text only
 * while depth is 1. The singleton is reused across calls, and parse replaces callback each time.
 */
package com.weldano.tad.sdk.data;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.weldano.tad.sdk.AdUrlHolder;
import com.weldano.tad.sdk.Logger;

/**
 * Reads the text of the Cookie element and passes it to an AdUrlHolder. depth is 1 inside Cookie
 * and -1 outside.
 */
public final class EventXmlParser extends DefaultHandler {

    private Map startHandlers;
    private Map endHandlers;
    private AdUrlHolder callback;
    /**
     * parse does not reset depth, so the value left by the previous document carries into the next
     * call.
     */
    int depth = -1;

    /**
     * One shared instance holds callback and depth, so calls to parse must not overlap.
     */
    private static final EventXmlParser INSTANCE = new EventXmlParser();

    private EventXmlParser() {
        this.startHandlers = new HashMap();
        this.endHandlers = new HashMap();

        this.startHandlers.put("Cookie", new DepthSetHandler(this));
        this.endHandlers.put("Cookie", new DepthClearHandler(this));
    }

    public static final EventXmlParser getInstance() {
        return INSTANCE;
    }

    /**
     * Parse errors are logged, not thrown, so callback may get no value at all.
     */
    public final void parse(String xml, AdUrlHolder callback) {
        // The callback is kept in a field because the SAX events that use it arrive without it.
        this.callback = callback;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the handlers are looked up by localName, which only a namespace-aware parser fills in
            factory.setNamespaceAware(true);
            SAXParser sxParser = factory.newSAXParser();
            XMLReader xReader = sxParser.getXMLReader();
            try {
                // Turns off external entity loading. If the parser rejects these features, parsing
                // goes on without them.
                xReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // parser does not support these features
            }
            xReader.setContentHandler(this);
            // Parsing is synchronous, so every setValue call has been made by the time this call
            // returns.
            xReader.parse(new InputSource(new StringReader(xml)));
        } catch (Throwable ex) {
            Logger.logError("E0074: failed to parse data:", ex);
        }
    }

    // event receiver
    public final void characters(char[] ch, int start, int len) {
        // Only text inside Cookie, including its child elements, reaches the callback. SAX may
        // split one text run over several calls, so setValue can be called more than once.
        switch (depth) {
            case 1:
                // For example, Cookie text split into ab and cd arrives as two calls, setValue(ab)
                // and then setValue(cd). What the holder keeps depends on its setValue.
                callback.setValue(String.valueOf(ch, start, len));
                break;
        }
    }

    public final void endElement(String uri, String localName, String name) {
        // Elements other than Cookie have no entry and are skipped. The lookup uses localName, so
        // a prefixed ns:Cookie also matches.
        ElementCallback handler = (ElementCallback) endHandlers.get(localName);
        if (handler != null) {
            handler.onElement();
        }
    }

    public final void startElement(String uri, String localName, String name, Attributes attributes) {
        ElementCallback handler = (ElementCallback) startHandlers.get(localName);
        if (handler != null) {
            handler.onElement();
        }
    }
}
