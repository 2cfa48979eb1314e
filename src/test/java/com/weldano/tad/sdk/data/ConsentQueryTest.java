/*
 * Builds a ConsentQuery from fixed device data and a consent source, then reads its query string.
 * buildQuery gets a null context, so the query relies only on what loadDevice and loadConsent
 * supplied. procTime formats a millisecond time as the expected value, yyyyMMddHHmmss in the
 * default time zone.
 */
package com.weldano.tad.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldano.tad.PrivateInfoState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The consent parameters of the app-info request. */
@RunWith(RobolectricTestRunner.class)
public class ConsentQueryTest {
	/**
	 * The consent time returned by the source; agreement and withdrawal requests send it as
	 * procTime.
	 */
	private static final long APPROVAL = 1700000000000L;
	private static final String APP = "?appid=EXAMPLE0001&sdk_ver=2.30.28.2";

	private static String query(final PrivateInfoState state, final String carrier, final String userId) {
		final ConsentQuery query = new ConsentQuery();
		query.loadDevice(new ConsentInfo() {
			public String getUserId() { return userId; }
			public String getCarrier() { return carrier; }
			public String getAppId() { return "EXAMPLE0001"; }
			public String getSdkVersion() { return "2.30.28.2"; }
		});
		query.loadConsent(new ConsentSource() {
			public PrivateInfoState getMode() { return state; }
			public long getTimestamp() { return APPROVAL; }
			public String getPolicyVersion() { return "1.0"; }
		});
		query.buildQuery(null);
		return query.getQuery();
	}

	private static String procTime(final long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
	}

	@Test
	public void withoutADecisionOnlyTheAppIsSent() {
		// A null state and None both send only the app id and SDK version.
		assertEquals(APP, query(null, "45005", "a+b="));
		assertEquals(APP, query(PrivateInfoState.None, "45005", "a+b="));
	}

	@Test
	public void eachDecisionSendsItsStatusModeAndTime() {
		// The user id a+b= is sent URL-encoded as a%2Bb%3D. Pairs follow the order carrier,
		// userId, policyVer, procTime, status, mode.
		final String user = "&carrier=45005&userId=a%2Bb%3D&policyVer=1.0&procTime=";
		// Agreement gives status Y with mode I, and a withdrawal request gives status Y with mode
		// C.
		assertEquals(APP + user + procTime(APPROVAL) + "&status=Y&mode=I", query(PrivateInfoState.AgreeingOnTerms, "45005", "a+b="));
		assertEquals(APP + user + procTime(APPROVAL) + "&status=Y&mode=C", query(PrivateInfoState.InquryToWitdrawTerms, "45005", "a+b="));
		// a disagreement is sent with the time of the request
		final String before = procTime(System.currentTimeMillis());
		final String disagreed = query(PrivateInfoState.DisagreeTerms, "45005", "a+b=");
		final String after = procTime(System.currentTimeMillis());
		assertTrue(disagreed, disagreed.equals(APP + user + before + "&status=N&mode=I") || disagreed.equals(APP + user + after + "&status=N&mode=I"));
		// no carrier and no line number: left out
		assertEquals(APP + "&policyVer=1.0&procTime=" + procTime(APPROVAL) + "&status=Y&mode=C", query(PrivateInfoState.InquryToWitdrawTerms, "", null));
	}
}
