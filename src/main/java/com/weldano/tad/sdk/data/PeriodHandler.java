/*
 * Start handler that puts the parser in state 3, so the element's text is parsed as the display
 * type.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

final class PeriodHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	PeriodHandler(AdXmlParser parser){
		this.parser=parser;
	}
	
	@Override
	public final void handle(Attributes attrs) {
		parser.startPeriod();
	}	
}
