/*
 * Start handler that puts the parser in state 4, so the element's text is parsed as the duration
 * time.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

final class DurTimeHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	DurTimeHandler(AdXmlParser parser){
		this.parser=parser;
	}
	@Override
	public final void handle(Attributes attrs) {
		parser.startDurTime();
	}
}
