/*
 * Start handler that sets the parser's state to 1, so the element's text becomes the response
 * cookie.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

final class CookieHandler implements AttributeHandler{
	private AdXmlParser parser;
	CookieHandler(AdXmlParser parser){
		this.parser=parser;
	}

	@Override
	public final void handle(Attributes attrs) {
		parser.currentState=1;
	}
}
