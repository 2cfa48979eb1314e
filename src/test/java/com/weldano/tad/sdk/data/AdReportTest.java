/*
 * Builds an AdReport for one app, configures it with a fixed AdRequestInfo and a consent state,
 * and checks fragments of the query it builds. buildQuery must run after configure and before
 * getQuery. The fragments include their separators, so field order matters: mode, app, category
 * and SDK come first, then store flag, carrier and network, then cookie, resource id, position and
 * h.
 */
package com.weldano.tad.sdk.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldano.tad.PrivateInfoState;
import com.weldano.tad.sdk.ScrollDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad request's query: the band's resource id, the cookie, the banner's position, the user id by consent. */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

	private static String query(final String cookie, final ScrollDirection position, final PrivateInfoState state) {
		final Context context = RuntimeEnvironment.getApplication();
		// As the first test's prefix shows, ApprovalStatus C becomes MODE=C, and the next two
		// strings become AppCategoryID and SDK.
		final AdReport report = new AdReport(context, "EXAMPLE0001", ApprovalStatus.C, "100", "2.30.28.2");
		report.configure(new AdRequestInfo() {
			public String getResourceId() {
				return "BR0001";
			}

			public String getCookie() {
				return cookie;
			}

			public String getCarrier() {
				return "45005";
			}

			public String getUserId() {
				return "ENCLINE";
			}

			public ScrollDirection getScrollDirection() {
				return position;
			}
		}, state);
		report.buildQuery(context);
		return report.getQuery();
	}

	@Test
	public void carriesTheResourceIdCookieAndPosition() {
		final String query = query("TADCK0001", ScrollDirection.UP, PrivateInfoState.None);
		// Each assert passes the query as its message, so a failure prints the whole string.
		assertTrue(query, query.startsWith("MODE=C&AppID=EXAMPLE0001&AppCategoryID=100&SDK=2.30.28.2&"));
		assertTrue(query, query.contains("&Tstore=N&Carrier=45005&Network="));
		assertTrue(query, query.contains("&Cookie=TADCK0001&ResourceId=BR0001&AdPos=UP&h="));
		assertFalse(query, query.contains("UserId="));
	}

	@Test
	public void leavesOutABlankCookie() {
		final String query = query("", ScrollDirection.DOWN, PrivateInfoState.None);
		assertFalse(query, query.contains("Cookie="));
		// With a blank cookie there is no empty Cookie= pair; the query runs straight into
		// ResourceId.
		assertTrue(query, query.contains("&ResourceId=BR0001&AdPos=DOWN&"));
	}

	@Test
	public void sendsTheUserIdOnlyWhileTheUserAgreesOrAsksToWithdraw() {
		// Agreement and the request to withdraw both send the user id; disagreement and None leave
		// it out.
		assertTrue(query("C", ScrollDirection.UP, PrivateInfoState.AgreeingOnTerms).contains("&UserId=ENCLINE&"));
		assertTrue(query("C", ScrollDirection.UP, PrivateInfoState.InquryToWitdrawTerms).contains("&UserId=ENCLINE&"));
		assertFalse(query("C", ScrollDirection.UP, PrivateInfoState.DisagreeTerms).contains("UserId="));
	}
}
