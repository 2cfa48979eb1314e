/*
 * Parses each event answer into a new AdUrlHolder and passes the holder's value to
 * AdController.setCookie, as the click flow does. It then reads the static shared cookie back, so
 * the cookie set by the first answer carries over to later checks.
 */
package com.weldano.tad.sdk.data;

import static org.junit.Assert.assertEquals;

import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdUrlHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The click answer's cookie, read as NotifierThread reads it and handed to AdController.setCookie. */
@RunWith(RobolectricTestRunner.class)
public class EventXmlParserTest {
	private static void answer(final String xml) {
		final AdUrlHolder holder = new AdUrlHolder();
		EventXmlParser.getInstance().parse(xml, holder);
		AdController.setCookie(holder.getValue());
	}

	@Test
	public void clickAnswerSetsItsCookieAndAnAnswerWithoutOneKeepsTheCookie() {
		answer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<IFC_EVENT_RESPONSE>\n  <Cookie>TADCK20240102CLICKS000000002</Cookie>\n</IFC_EVENT_RESPONSE>\n");
		assertEquals("TADCK20240102CLICKS000000002", AdController.getSharedCookie());
		// Neither an answer without a Cookie element nor a body that is not XML throws. Passing
		// their holder value to setCookie leaves the earlier cookie in place.
		answer("<IFC_EVENT_RESPONSE>\n  <Result>0</Result>\n</IFC_EVENT_RESPONSE>");
		answer("Service Unavailable");
		assertEquals("TADCK20240102CLICKS000000002", AdController.getSharedCookie());
	}
}
