/*
 * Start handler that puts the parser in state 12, so the element's text becomes the SDK version.
 */
package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

final class NewSdkVerHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	NewSdkVerHandler(AdXmlParser parser){
		this.parser=parser;
	}
	@Override
	public final void handle(Attributes attrs) {
		parser.startNewSdkVer();
	}
}
