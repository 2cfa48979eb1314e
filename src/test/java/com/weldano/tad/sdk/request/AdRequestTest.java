/*
 * Points AdConfig at a local AdServerStub serving a folder, sends requests through AdRequest,
 * InappInfoRequest and PrivateInfoRequest, and checks both the parsed answer and the server's
 * request log. Calls are chained as prepare, execute, parse, and execute takes a retry flag.
 * AdConfig's URLs are static fields, so each test sets the one it uses before sending anything.
 */
package com.weldano.tad.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.data.QueryProvider;
import com.weldano.tad.sdk.error.AdWrapperException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stub.AdServerStub;

/** The ad request as sent: the query is the POST body; the answer is an ad, the text null, or a failure. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * A fixed query whose buildQuery does nothing, so getQuery is sent unchanged.
	 */
	private static final QueryProvider QUERY = new QueryProvider() {
		public String getQuery() {
			return "MODE=C&Cookie=CK&ResourceId=BR0001&AdPos=UP&";
		}

		public void buildQuery(final Context context) {
		}
	};

	@Test
	public void postsTheQueryAndReadsTheAnswerTheNullTextOrAFailure() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final AdServerStub server = AdServerStub.start(0, data.getRoot());
		// Ad requests go to this path, and the query must arrive as the POST body.
		AdConfig.inappUrl = server.baseUrl() + "bin/InappRequest/";
		final AdRequest request = new AdRequest();

		request.prepare(context, QUERY).execute(false).parse();
		assertNull(request.getConfig()); // no band.xml: the server answers null
		assertEquals("POST /bin/InappRequest/ body=" + QUERY.getQuery(), server.requests().get(0));

		// The path is relative, so the test must run from the project root. The server reads its
		// files on every request, so the next request gets an ad without a restart.
		Files.copy(new File("stubs/data/image/band.xml").toPath(), data.newFile("band.xml").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		request.prepare(context, QUERY).execute(false).parse();
		assertEquals(1, request.getConfig().getBannerCount());
		assertEquals("TADCK20240101IMAGE0000000001", request.getConfig().getCookie());

		server.stop();
		try {
			// With the server stopped, execute throws AdWrapperException before parse is reached.
			request.prepare(context, QUERY).execute(false);
			fail("no server, no answer");
		} catch (final AdWrapperException expected) {
			// the band tries again when its timer ends
		}
	}

	@Test
	public void aRequestThatMayRetryIsSentTwiceThenFails() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final AdServerStub server = AdServerStub.start(0, data.getRoot());
		// A path that answers 404 makes every attempt fail.
		AdConfig.inappUrl = server.baseUrl() + "files/none"; // answers 404
		final AdRequest request = new AdRequest();
		// Sending runs on a daemon thread, so any wait between attempts cannot block the test
		// runner; join waits at most 20 seconds.
		final Thread sending = new Thread(() -> {
			try {
				request.prepare(context, QUERY).execute(true);
			} catch (final AdWrapperException expected) {
				// the band's timer tries again later
			}
		});
		sending.setDaemon(true);
		sending.start();
		sending.join(20000);
		assertFalse(sending.isAlive());
		// Two logged requests: the first attempt and one retry, after which execute fails.
		assertEquals(2, server.requests().size());
		server.stop();
	}

	@Test
	public void infoRequestsPreparedByTheirQueryAskTheConfiguredServer() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final AdServerStub server = AdServerStub.start(0, new File("stubs/data/image"));
		AdConfig.baseUrl = server.baseUrl();
		final QueryProvider query = new QueryProvider() {
			public String getQuery() {
				return "?appid=EXAMPLE0001";
			}

			public void buildQuery(final Context context) {
			}
		};
		// Both requests use GET, with the query appended to their own path under baseUrl.
		new InappInfoRequest().prepare(context, query).execute(false);
		new PrivateInfoRequest().prepare(context, query).execute(false);
		assertEquals(Arrays.asList("GET /appinfo.do?appid=EXAMPLE0001", "GET /privateinfo.do?appid=EXAMPLE0001"), server.requests());
		server.stop();
	}
}
