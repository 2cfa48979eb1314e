/*
 * Parses app-info lines with ResponseMessage.parseMessage into a new AppStatusResponse and checks
 * each field read from the comma-separated parts. ApprovalStatus.logStatus then decides from the
 * parsed status whether ads are requested.
 */
package com.weldano.tad.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldano.tad.sdk.error.AdException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app-info line: status,categoryId,bandResourceId,fullResourceId,IsPrivate. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusResponseTest {

	private static ResponseMessage parse(final String line) throws AdException {
		final ResponseMessage message = new AppStatusResponse();
		ResponseMessage.parseMessage(message, line);
		return message;
	}

	@Test
	public void readsTheLineAsTheServerSendsIt() throws Exception {
		// The trailing newline does not end up in the last field.
		final ResponseMessage message = parse("C,100,BR0001,FR0001,1.0\n");
		assertEquals(ApprovalStatus.C, message.getStatus());
		assertEquals("100", message.getAppCategoryId());
		assertEquals("BR0001", message.getBannerResourceId());
		assertEquals("FR0001", message.getFullResourceId());
		assertEquals("1.0", message.getPrivateFlag());
	}

	@Test
	public void blankMissingOrUnknownFieldsGetDefaults() throws Exception {
		// Fields are trimmed, so " R " gives R and " 7 " gives 7. A blank field gives an empty
		// string, and a missing fifth field also reads as empty.
		final ResponseMessage message = parse(" R , 7 , ,FR9");
		assertEquals(ApprovalStatus.R, message.getStatus());
		assertEquals("7", message.getAppCategoryId());
		assertEquals("", message.getBannerResourceId());
		assertEquals("FR9", message.getFullResourceId());
		assertEquals("", message.getPrivateFlag());
		// A blank status and an unknown status X both fall back to P.
		assertEquals(ApprovalStatus.P, parse(" ,100,BR0001").getStatus());
		assertEquals(ApprovalStatus.P, parse("X,100,BR0001,FR0001,S").getStatus());
	}

	@Test(expected = AdException.class)
	public void anEmptyLineIsRejected() throws Exception {
		// An empty line throws AdException instead of yielding defaults.
		parse("");
	}

	@Test
	public void onlyApprovedOrWaitingAppsAskForAds() throws Exception {
		// C and R return true, while P and E return false; only the first two fields are needed
		// here.
		assertTrue(ApprovalStatus.logStatus(parse("C,100")));
		assertTrue(ApprovalStatus.logStatus(parse("R,100")));
		assertFalse(ApprovalStatus.logStatus(parse("P,100")));
		assertFalse(ApprovalStatus.logStatus(parse("E,100")));
	}
}
