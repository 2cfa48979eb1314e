package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Sets the parser state so the next text is read as the alt image URL.
 */
final class SubsetHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	SubsetHandler(AdXmlParser parser){
		this.parser=parser;
	}
	
	@Override
	public final void handle(Attributes attrs) {
		parser.startSubset();
	}
}
