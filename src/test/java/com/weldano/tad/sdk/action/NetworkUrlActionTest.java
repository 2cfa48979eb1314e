/*
 * Checks the static buildTrackedUrl against the cookie held in AdController, which is static. The
 * first assert expects that no cookie has been set yet in the process, so it must run before
 * setCookie.
 */
package com.weldano.tad.sdk.action;

import static org.junit.Assert.assertEquals;

import com.weldano.tad.sdk.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tracked landing URL: ca=<first 22 characters of the shared cookie>_<campaign key (AdsID)>. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUrlActionTest {
	@Test
	public void trackedUrlJoinsTheCookiePrefixAndTheCampaignKeyToTheLandingUrl() {
		// no shared cookie yet: nothing to track with
		assertEquals("http://127.0.0.1/landing", NetworkUrlAction.buildTrackedUrl("http://127.0.0.1/landing", "K1"));

		AdController.setCookie("TADCK20240102CLICKS000000001");
		// The 28-character cookie keeps its first 22 characters, followed by an underscore and the
		// key K1.
		final String ca = "ca=TADCK20240102CLICKS000_K1";
		assertEquals("http://127.0.0.1/landing?" + ca, NetworkUrlAction.buildTrackedUrl("http://127.0.0.1/landing", "K1"));
		// one trailing '/', '&' or '?' goes; a query already there is joined with '&'
		assertEquals("http://127.0.0.1/landing?" + ca, NetworkUrlAction.buildTrackedUrl("http://127.0.0.1/landing/", "K1"));
		assertEquals("http://127.0.0.1/landing?" + ca, NetworkUrlAction.buildTrackedUrl("http://127.0.0.1/landing?", "K1"));
		assertEquals("http://127.0.0.1/landing?id=7&" + ca, NetworkUrlAction.buildTrackedUrl("http://127.0.0.1/landing?id=7&", "K1"));
		assertEquals("http://127.0.0.1/landing?id=7&" + ca, NetworkUrlAction.buildTrackedUrl("http://127.0.0.1/landing?id=7", "K1"));
		// without a campaign key the address stays as it is
		assertEquals("http://127.0.0.1/landing/", NetworkUrlAction.buildTrackedUrl("http://127.0.0.1/landing/", null));
	}
}
