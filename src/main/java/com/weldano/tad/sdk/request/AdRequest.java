/*
 * A request is used in order prepare, execute, parse, getConfig. prepare stores the query text as
 * postBody, execute fills responseBody from the server, and parse turns responseBody into config.
 * One buffer and one URL are kept per instance and reused by every execute.
 */
package com.weldano.tad.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.data.AdXmlParser;
import com.weldano.tad.sdk.data.QueryProvider;
import com.weldano.tad.sdk.error.AdWrapperException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * POSTs the prepared query to AdConfig.inappUrl and parses the XML reply into an AdResponse.
 */
public final class AdRequest extends BaseAdRequest {
    /**
     * Shared by all attempts and requests; it is reset before each response is read, so it only
     * ever holds the latest body.
     */
    private ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream(1024);

    private URL serverUrl = null;

    private String postBody;

    private String responseBody;

    private AdResponse config;

    public AdRequest() throws AdWrapperException {
        try {
            // The URL is parsed once, here, so a malformed AdConfig.inappUrl fails at construction
            // rather than at execute.
            serverUrl = new URL(AdConfig.inappUrl);
        } catch (final MalformedURLException e) {
            throw new AdWrapperException("!E0142:adRequest -malfunctionalURL", e);
        }
    }

    /**
     * 서버에 광고를 요청하고 응답을 받아오는 함수이다.
     *
     * @param connectRetry
     * @return
     * @throws AdWrapperException
     */
    private AdRequest postRequest(boolean connectRetry) throws AdWrapperException {
        String line = null;
        int size = 0;
        int timeout = 10000;
        HttpURLConnection connect = null;
        byte[] buf = new byte[1024];
        InputStream ins = null;
        OutputStreamWriter writer = null;
        // a body that parse kept (the text null, or an answer that failed) must not stop a new request
        responseBody = null;

        // With connectRetry a failed attempt is tried once more. A 200 reply with an empty body
        // returns with responseBody null, skipping the exception below.
        while (responseBody == null) {
            try {
                connect = (HttpURLConnection) serverUrl.openConnection();
                connect.setConnectTimeout(timeout);
                connect.setReadTimeout(timeout);
                connect.setDoOutput(true);
                connect.setDoInput(true);
                connect.setUseCaches(false);
                connect.setRequestMethod("POST");
                connect.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml");
                connect.setRequestProperty("Accept-Charset", "utf-8");
                Logger.logDebug(">InappAd");
                Logger.logInfo(">InappAd timeout='" + timeout + "'");

                writer = new OutputStreamWriter(connect.getOutputStream());
                writer.write(postBody);
                Logger.logInfo(">InappAd message:" + postBody);

                writer.flush();
                writer.close();
                writer = null;

                // A status other than 200 throws nothing and counts as a failed attempt, handled
                // by the retry step after the finally block.
                if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ins = connect.getInputStream();
                    responseBuffer.reset();
                    // Reads until read returns -1 at end of stream; a 0 return would also stop the
                    // loop.
                    while ((size = ins.read(buf)) > 0)
                        responseBuffer.write(buf, 0, size);
                    Logger.logDebug("<InappAd");

                    if (responseBuffer.size() > 0) {
                        // The body is trimmed, so a reply of only whitespace becomes an empty
                        // string rather than null, and parse then yields a null config.
                        line = responseBuffer.toString("UTF-8").trim();
                    } else {
                        line = null;
                    }

                    responseBody = line;
                    return this;
                }
            } catch (final UnknownHostException uhe) {
                Logger.logError("!E0197: unknown host", uhe);
            } catch (final Exception e) {
                Logger.logError("!E0087: connection(adRequest): failed to connect to the server", e);
            } finally {
                // The writer is still open here only if an exception came between opening and
                // closing it.
                if (writer != null) {
                    try {
                        writer.close();
                        writer = null;
                    } catch (final IOException io) {
                    }
                }
                if (ins != null) {
                    try {
                        ins.close();
                        ins = null;
                    } catch (final IOException io) {
                    }
                }
                if (connect != null) {
                    // Each attempt opens its own connection and releases it here, whether or not
                    // it succeeded.
                    connect.disconnect();
                }
            }

            // After the first failed attempt with connectRetry, the one attempt left waits 60
            // seconds instead of 10.
            if (connectRetry && timeout < 60000) timeout = 60000;
            else break;
        }

        // Reached only after every allowed attempt failed: one without connectRetry, two with it.
        if (responseBody == null) throw new AdWrapperException("!E0194:connection(adRequest)");

        return this;
    }

    @Override
    public NetworkRequest prepare(Context context, QueryProvider queryProvider) {
        // buildQuery must run before getQuery, so the posted body reflects this context.
        queryProvider.buildQuery(context);
        postBody = queryProvider.getQuery();
        return this;
    }

    @Override
    public NetworkRequest execute(boolean connectRetry) throws AdWrapperException {
        return postRequest(connectRetry);
    }

    @Override
    public NetworkRequest parse() throws AdWrapperException {
        // A null, empty or "null" body in any letter case, such as "NULL", leaves config null
        // instead of parsing.
        if (responseBody == null || TextUtils.isEmpty(responseBody) || responseBody.toLowerCase().equals("null")) {
            config = null;
        } else {
            final AdResponse cfg = new AdResponse();
            AdXmlParser.getInstance().parse(responseBody, cfg);
            config = cfg;
            // The consumed text is dropped; in the null branch it is left as is, and the next
            // postRequest clears it.
            responseBody = null;
        }
        return this;
    }

    @Override
    public NetworkRequest cancel() {
        // Does nothing, so an attempt in progress runs until it finishes or its timeouts expire.
        return this;
    }

    @Override
    public AdResponse getConfig() {
        return config;
    }
}
