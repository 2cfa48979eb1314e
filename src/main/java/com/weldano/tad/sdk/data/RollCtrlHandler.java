/*
 * Start handler that puts the parser in state 5, so the element's text is read as a transition
 * code.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

final class RollCtrlHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	RollCtrlHandler(AdXmlParser parser){
		this.parser=parser;
	}
	@Override
	public final void handle(Attributes attrs) {
		parser.startRollCtrl();
	}
}
