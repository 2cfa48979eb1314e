package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Sets the parser state so the next text is read as the banner URL.
 */
final class BnrUrlHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	BnrUrlHandler(AdXmlParser parser){
		this.parser=parser;
	}
	@Override
	public final void handle(Attributes attrs) {
		parser.startBnrUrl();
	}
}
