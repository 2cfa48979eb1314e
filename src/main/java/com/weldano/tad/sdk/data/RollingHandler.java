/*
 * Start handler that puts the parser in state 2, so text "T" turns rolling on and any other text
 * turns it off.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

final class RollingHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	RollingHandler(AdXmlParser parser){
		this.parser=parser;
	}
	
	@Override
	public final void handle(Attributes attrs) {
		parser.startRolling();
	}
}
