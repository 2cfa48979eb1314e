/*
 * Hands policy answers to ResponseBase.dispatch with a new XmlResponseParser each time. It reads
 * back result, version and policy URL, or expects AdException for any body that is not exactly one
 * policy answer.
 */
package com.weldano.tad.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.weldano.tad.sdk.error.AdException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The policy answer of privateinfo.do, as the policy.xml of the stub's data sets holds it. */
@RunWith(RobolectricTestRunner.class)
public class XmlResponseParserTest {
	private static String policy(final String fields) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<IFC_PRIVATE_RESPONSE>" + fields + "</IFC_PRIVATE_RESPONSE>";
	}

	private static XmlResponseParser parse(final String body) throws AdException {
		final XmlResponseParser parser = new XmlResponseParser();
		ResponseBase.dispatch(parser, body);
		return parser;
	}

	@Test
	public void readsResultVersionAndPolicyUrl() throws Exception {
		final XmlResponseParser policy = parse(policy("\n  <result>1</result>\n  <version>1.0</version>\n"
				+ "  <policyUrl>http://127.0.0.1:8080/files/policy.html</policyUrl>\n"));
		// A result of 1 maps to RecentVersion, an empty result to NoRecentVersion, and 2 to
		// WithdrawerThroughCSCenter.
		assertEquals(VersionStatus.RecentVersion, policy.getResult());
		assertEquals("1.0", policy.getVersion());
		assertEquals("http://127.0.0.1:8080/files/policy.html", policy.getPolicyUrl());

		final XmlResponseParser onlyResult = parse(policy("<result></result>"));
		assertEquals(VersionStatus.NoRecentVersion, onlyResult.getResult());
		// A missing version reads as null, not as an empty string.
		assertNull(onlyResult.getVersion());
		assertEquals(VersionStatus.WithdrawerThroughCSCenter, parse(policy("<result>2</result>")).getResult());
	}

	@Test
	public void rejectsWhatIsNotOnePolicyAnswer() {
		// Each of these is rejected: an empty body, no result, a repeated result, a repeated
		// version, an unknown element, a result of 3, and the text null.
		for (final String body : new String[] {"", policy("<version>1.0</version>"), policy("<result>1</result><result>1</result>"),
				policy("<result>1</result><version>1.0</version><version>2.0</version>"), policy("<result>1</result><userId>x</userId>"),
				policy("<result>3</result>"), "null"}) {
			try {
				parse(body);
				fail(body);
			} catch (final AdException expected) {
				// rejected
			}
		}
	}
}
