/*
 * Wraps answer fragments in the response envelope, parses them into a new AdResponse with the
 * AdXmlParser singleton, and checks the banner tree. Each Banner element yields a banner whose
 * first element is the action named by its AdType child. DurTime sets each banner's display time,
 * and RollCtrl picks the transition. The last test shows that a failing parse throws
 * AdWrapperException and leaves the singleton usable for the next call.
 */
package com.weldano.tad.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.CallBanner;
import com.weldano.tad.sdk.ImageBanner;
import com.weldano.tad.sdk.MediaBanner;
import com.weldano.tad.sdk.TextBanner;
import com.weldano.tad.sdk.WebBanner;
import com.weldano.tad.sdk.error.AdWrapperException;
import com.weldano.tad.sdk.view.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;

/** The ad answer (IFC_INAPP_RESPONSE/InappResponse) read into an AdResponse. */
@RunWith(RobolectricTestRunner.class)
public class AdXmlParserTest {
	/**
	 * The NotifyUrl holds an escaped ampersand that must come back unescaped. The Subset of type H
	 * supplies the alternate image.
	 */
	private static final String IMAGE_BANNER = "<Banner BannerType=\"Image\" AdType=\"WEB\" idx=\"1\" AdsID=\"IMG0001\">"
			+ "<BnrUrl>http://h/img/a_480x72.png</BnrUrl><Subset Type=\"H\" Sz=\"800\">http://h/img/a_800x72.png</Subset>"
			+ "<NotifyUrl>http://h/event?AdsID=IMG0001&amp;Cid=7</NotifyUrl>"
			+ "<LandingIconUrl>http://h/img/icon_48x48.png</LandingIconUrl><WEB Url=\"http://h/landing/IMG0001\" Popup=\"T\"/></Banner>";

	private static AdResponse parse(final String answer) throws AdWrapperException {
		final AdResponse config = new AdResponse();
		// Every test shares the same envelope, so the fragments hold only the children of
		// InappResponse.
		AdXmlParser.getInstance().parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<IFC_INAPP_RESPONSE>\n<InappResponse>\n"
				+ answer + "\n</InappResponse>\n</IFC_INAPP_RESPONSE>", config);
		return config;
	}

	@Test
	public void readsASingleImageBanner() throws Exception {
		final AdResponse config = parse("<Cookie>TADCK20240101IMAGE0000000001</Cookie>\n<DurTime>12</DurTime>\n<Rolling>F</Rolling>\n"
				+ IMAGE_BANNER);
		assertEquals("TADCK20240101IMAGE0000000001", config.getCookie());
		assertEquals(12, config.getDurationTime());
		assertEquals(1, config.getBannerCount());
		final ImageBanner banner = (ImageBanner) config.getFirstBanner();
		// DurTime 12 is copied to the banner's display time as well as to the response's duration.
		assertEquals(12, banner.getDisplayTime());
		assertEquals("IMG0001", banner.getAdsId());
		assertEquals("http://h/img/a_480x72.png", banner.getBannerUrl());
		assertEquals("http://h/img/a_800x72.png", banner.getAltImageUrl());
		assertEquals("http://h/event?AdsID=IMG0001&Cid=7", banner.getNotifyUrl()); // the NotifyUrl
		assertEquals("http://h/img/icon_48x48.png", banner.getLandingIconUrl());
		// With Rolling F and no RollCtrl, the transition is a slide from right to left.
		assertEquals(Transition.SlideInFromRightToLeft, banner.getTransition());
		final WebBanner web = (WebBanner) banner.firstElement();
		assertEquals("http://h/landing/IMG0001", web.getUrl());
		assertTrue(web.isPopup());
		// This answer has no NewSDKVer, and the SDK version reads 1.0.
		assertEquals("1.0", config.getSdkVersion());
	}

	@Test
	public void readsRollingBannersWithTheirTransitionAndTheSdkUpdate() throws Exception {
		final AdResponse config = parse("<Cookie>CK</Cookie><DurTime>9</DurTime><Rolling>T</Rolling><Period>2</Period><RollCtrl>6</RollCtrl>"
				+ "<NewSDKVer>2.31.0.0</NewSDKVer><NewSDKUrl>http://h/files/T_AD_2.31.0.0.tad</NewSDKUrl>"
				+ IMAGE_BANNER.replace("Popup=\"T\"", "Popup=\"F\"")
				+ "<Banner BannerType=\"Text\" AdType=\"CALL\" idx=\"2\" AdsID=\"R2\"><NotifyUrl>http://h/event?AdsID=R2</NotifyUrl>"
				+ "<TextInfo Title=\"Call us\" ADText=\"Open every day\" BgColor=\"5\" TitleColor=\"4\" AdTextColor=\"1\""
				+ " ThumbnailImgUrl=\"http://h/img/t_64x64.png\"/><CALL CallNum=\"0212345678\"/></Banner>"
				+ "<Banner AdType=\"MEDIA\" idx=\"3\" AdsID=\"R3\"><BnrUrl>http://h/img/c_480x72.png</BnrUrl><MEDIA Url=\"ggv://VID0003\"/></Banner>");
		assertEquals(3, config.getBannerCount());
		// For this answer, with Rolling T and Period 2, the display type reads 2.
		assertEquals(2, config.getDisplayType());
		assertEquals("2.31.0.0", config.getSdkVersion());
		assertEquals("http://h/files/T_AD_2.31.0.0.tad", config.getSdkUrl());
		final Iterator<?> banners = config.bannerIterator();
		final ImageBanner first = (ImageBanner) banners.next();
		assertFalse(((WebBanner) first.firstElement()).isPopup());
		final TextBanner text = (TextBanner) banners.next();
		assertEquals("Call us", text.getTitle());
		assertEquals("Open every day", text.getBody());
		// The TextInfo colour attributes are kept as numbers: BgColor 5, TitleColor 4 and
		// AdTextColor 1.
		assertEquals(5, text.getBackgroundColor());
		assertEquals(4, text.getFontTitleColor());
		assertEquals(1, text.getFontBodyColor());
		assertEquals("http://h/img/t_64x64.png", text.getIconUrl());
		assertEquals("0212345678", ((CallBanner) text.firstElement()).getPhoneNumber());
		final ImageBanner media = (ImageBanner) banners.next(); // no BannerType: an image banner
		assertEquals("ggv://VID0003", ((MediaBanner) media.firstElement()).getUrl());
		for (final Object banner : new Object[] {first, text, media}) {
			// RollCtrl 6 gives FadeIn to all three banners, and DurTime 9 becomes the display time
			// of each.
			assertEquals(Transition.FadeIn, ((com.weldano.tad.sdk.Banner) banner).getTransition());
			assertEquals(9, ((com.weldano.tad.sdk.Banner) banner).getDisplayTime());
		}
	}

	@Test
	public void aRollCtrlOutOfRangeSlidesFromTheRight() throws Exception {
		// RollCtrl 12 is outside the range the parser maps, so the transition falls back to the
		// right-to-left slide.
		final AdResponse config = parse("<RollCtrl>12</RollCtrl>" + IMAGE_BANNER);
		assertEquals(Transition.SlideInFromRightToLeft, config.getFirstBanner().getTransition());
	}

	@Test
	public void aWrongAnswerFailsTheWholeParseButNotTheNext() throws Exception {
		// The three failures are an unknown BannerType, an image banner whose child action does
		// not match its AdType WEB, and a DurTime padded with spaces that does not parse as a
		// number.
		final String[] wrong = {
			"<Banner BannerType=\"Video\" AdType=\"WEB\" idx=\"1\" AdsID=\"V1\"></Banner>",
			"<Banner BannerType=\"Image\" AdType=\"WEB\" idx=\"1\" AdsID=\"V1\"><CALL CallNum=\"1\"/></Banner>",
			"<DurTime> 10 </DurTime>",
		};
		for (final String answer : wrong) {
			try {
				parse(answer);
				fail(answer);
			} catch (final AdWrapperException expected) {
				// the band shows no ad for it
			}
		}
		// A clean parse right after the failures shows that the singleton carries no state over
		// from a failed parse.
		assertEquals(1, parse(IMAGE_BANNER).getBannerCount());
	}
}
