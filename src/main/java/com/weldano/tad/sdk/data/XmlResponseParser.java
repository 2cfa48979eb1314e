/*
 * Parses a policy response XML with a pull parser, filling the inherited result, version and
 * policyUrl fields. The root element is skipped, and each known child may appear once. Any other
 * element is rejected, and a result is required.
 */
package com.weldano.tad.sdk.data;

import android.text.TextUtils;

import com.weldano.tad.sdk.AdResponseXml;
import com.weldano.tad.sdk.error.AdException;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlResponseParser extends ResponseBase {

    public XmlResponseParser() {
        super();
    }

    @Override
    public final void parseResponse(String content) throws AdException {

        XmlPullParserFactory factory = null;
        XmlPullParser xpp = null;

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xpp = factory.newPullParser();
            xpp.setInput(new StringReader(content));

            int eventType = xpp.getEventType();
            do {
                // nextText leaves the parser on the element's end tag, so the next() at the bottom
                // of the loop moves past it.
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xpp.getName();

                    if (!"IFC_PRIVATE_RESPONSE".equals(tagName)) {
                        if ("result".equals(tagName)) {
                            // Fields start null, so one instance parses a single body; parsing a
                            // second body that has a result fails here.
                            if (this.result != null) {
                                throw new AdException("!E0147:only one result is allowed ");
                            }
                            String value = xpp.nextText();

                            // An empty or blank result maps to NoRecentVersion; non-numeric text
                            // makes parseInt throw.
                            if (AdResponseXml.isBlank(value)) {
                                this.result = VersionStatus.NoRecentVersion;
                            } else {
                                this.result = VersionStatus.fromOrdinal(Integer.parseInt(value));
                            }
                        } else if ("version".equals(tagName)) {
                            // The duplicate checks for version and policyUrl use isEmpty, so an
                            // earlier empty value does not count as set.
                            if (!TextUtils.isEmpty(version)) {
                                throw new AdException("!E0148:only one version is allowed ");
                            }
                            this.version = xpp.nextText();
                        } else if ("policyUrl".equals(tagName)) {
                            if (!TextUtils.isEmpty(policyUrl)) {
                                throw new AdException("!E0149:only one policyUrl is allowed ");
                            }
                            this.policyUrl = xpp.nextText();
                        } else {
                            throw new AdException("!E0152:unknown field '" + tagName + "' in person record");
                        }
                    }
                }
                eventType = xpp.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);

            if (result == null) {
                throw new AdException("!E0151:only one result is required ");
            }
        } catch (Throwable ex) {
            throw new AdException("!E0154: invalid response message", ex);
        }
    }
}
