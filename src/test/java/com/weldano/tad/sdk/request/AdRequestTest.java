package com.weldano.tad.sdk.request;

import static org.junit.Assert.assertEquals;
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

import stub.AdServerStub;

/** The ad request as sent: the query is the POST body; the answer is an ad, the text null, or a failure. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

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
		AdConfig.inappUrl = server.baseUrl() + "bin/InappRequest/";
		final AdRequest request = new AdRequest();

		request.prepare(context, QUERY).execute(false).parse();
		assertNull(request.getConfig()); // no band.xml: the server answers null
		assertEquals("POST /bin/InappRequest/ body=" + QUERY.getQuery(), server.requests().get(0));

		Files.copy(new File("stubs/data/image/band.xml").toPath(), data.newFile("band.xml").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		request.prepare(context, QUERY).execute(false).parse();
		assertEquals(1, request.getConfig().getBannerCount());
		assertEquals("TADCK20240101IMAGE0000000001", request.getConfig().getCookie());

		server.stop();
		try {
			request.prepare(context, QUERY).execute(false);
			fail("no server, no answer");
		} catch (final AdWrapperException expected) {
			// the band tries again when its timer ends
		}
	}
}
