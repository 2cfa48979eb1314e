/*
 * Builds the test-mode payload from a banner address, a landing address and a column span, then
 * reads it with the shared parser singleton into a new AdResponse and checks the banner tree that
 * comes out. Every test goes through parse, so each starts from an empty response and shares only
 * the parser. The last test also loads the banner image through Robolectric's application context.
 */
package com.weldano.tad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weldano.tad.sdk.data.AdXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payload test mode builds on the device (AdResponseXml.getPayload), as AdXmlParser and the banner loader take it. */
@RunWith(RobolectricTestRunner.class)
public class TestModePayloadTest {
	/**
	 * The AdResponseXml constructor takes colSpan first and then the two addresses, the reverse of
	 * this helper's order. The payload is parsed into the response passed in, and that same object
	 * is returned.
	 */
	private static AdResponse parse(final String bannerUrl, final String landingUrl, final int colSpan) throws Exception {
		final AdResponse config = new AdResponse();
		AdXmlParser.getInstance().parse(new AdResponseXml(colSpan, bannerUrl, landingUrl).getPayload(), config);
		return config;
	}

	@Test
	public void payloadIsOneImageBannerOpeningTheLandingPageInAPopup() throws Exception {
		// One address serves as both the banner and the alternate image. The colSpan of 3 comes
		// back as the web banner's portrait height, and the duration reads 60 although no time is
		// passed in.
		final AdResponse config = parse("http://127.0.0.1:1/img/dev_480x72.png", "http://127.0.0.1:1/landing/DEV", 3);
		assertEquals(1, config.getBannerCount());
		final ImageBanner banner = (ImageBanner) config.getFirstBanner();
		assertEquals("http://127.0.0.1:1/img/dev_480x72.png", banner.getBannerUrl());
		assertEquals("http://127.0.0.1:1/img/dev_480x72.png", banner.getAltImageUrl());
		final WebBanner web = (WebBanner) banner.firstElement();
		assertEquals("http://127.0.0.1:1/landing/DEV", web.getUrl());
		assertTrue(web.isPopup());
		assertEquals(3, web.getHeightOfPortrait());
		assertEquals(60, config.getDurationTime());
	}

	@Test
	public void payloadKeepsAddressesWithQueries() throws Exception {
		// Ampersands and double quotes in both addresses must come back unchanged. So the payload
		// has to escape them for XML, and the parser has to unescape them.
		final AdResponse config = parse("http://127.0.0.1:1/img/dev_480x72.png?v=1&s=2", "http://127.0.0.1:1/landing/DEV?a=1&b=\"2\"", 0);
		assertEquals("http://127.0.0.1:1/img/dev_480x72.png?v=1&s=2", ((ImageBanner) config.getFirstBanner()).getAltImageUrl());
		assertEquals("http://127.0.0.1:1/landing/DEV?a=1&b=\"2\"", ((WebBanner) config.getFirstBanner().firstElement()).getUrl());
	}

	@Test
	public void payloadWithoutColSpanParses() throws Exception {
		final AdResponse config = parse("http://127.0.0.1:1/img/dev_480x72.png", "http://127.0.0.1:1/landing/DEV", 0);
		assertEquals(0, ((WebBanner) config.getFirstBanner().firstElement()).getHeightOfPortrait());
	}

	@Test
	public void payloadBannerLoadsWithItsLandingIcon() throws Exception {
		// the SDK's own images stand for the developer's banner, so the loader needs no server
		final AdResponse config = parse("res/drawable/house_banner_1424x120.png", "http://127.0.0.1:1/landing/DEV", 0);
		// An image present after loadBanners shows that the loader accepts a res/drawable path as
		// the banner address.
		config.loadBanners(RuntimeEnvironment.getApplication());
		assertNotNull(((ImageBanner) config.getFirstBanner()).getImage());
	}
}
