package com.weldano.tad.sdk.data;

import org.xml.sax.Attributes;

/**
 * Sets the parser state so the next text is read as the notify URL.
 */
final class NotifyUrlHandler implements AttributeHandler{
	private AdXmlParser parser;
	
	NotifyUrlHandler(AdXmlParser parser){
		this.parser=parser;
	}
	@Override
	public final void handle(Attributes attrs) {
		parser.startNotifyUrl();
	}
}
