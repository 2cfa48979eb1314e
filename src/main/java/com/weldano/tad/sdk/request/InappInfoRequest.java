/*
 * Fetches in-app information by HTTP GET and parses it into an AppStatusResponse. prepare builds
 * the URL from AdConfig.baseUrl, AdConfig.appInfoPath and the query, execute downloads the body
 * into response, and parse fills inappInfo for getInappInfo. cancel only sets a flag that execute
 * checks between attempts, so an attempt already running is not interrupted.
 */
package com.weldano.tad.sdk.request;

import android.content.Context;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.data.AppStatusResponse;
import com.weldano.tad.sdk.data.QueryProvider;
import com.weldano.tad.sdk.data.ResponseMessage;
import com.weldano.tad.sdk.error.AdWrapperException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public final class InappInfoRequest extends NetworkRequest {
    /**
     * Volatile so cancel can be called from another thread and still be seen by execute.
     */
    private volatile boolean cancelled = false;

    private URL url;

    private String response;

    private ResponseMessage inappInfo;

    public InappInfoRequest() {
    }

    @Override
    public NetworkRequest prepare(Context context, QueryProvider queryProvider) throws AdWrapperException {
        return buildUrl(context, AdConfig.baseUrl, queryProvider);
    }

    @Override
    public InappInfoRequest execute(boolean connectRetry) throws AdWrapperException {
        byte[] buf = new byte[512];
        ByteArrayOutputStream buff = new ByteArrayOutputStream(512);
        BufferedInputStream bis = null;

        String resp = null;
        // cleared once an HTTP 200 response has been read, even if its body was empty
        boolean failed = true;
        HttpURLConnection connect = null;
        // Starts at 10 seconds. When connectRetry is set, the one attempt after the first uses 60
        // seconds.
        int timeout = 10000;
        // Ends on any 200 response, on an unknown host, on cancel, or after one attempt without
        // connectRetry, or two with it.
        while (resp == null) {
            try {
                connect = (HttpURLConnection) url.openConnection();
                connect.setConnectTimeout(timeout);
                connect.setReadTimeout(timeout);
                connect.setDoInput(true);
                connect.setUseCaches(false);
                connect.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml");
                connect.setRequestProperty("Accept-Charset", "utf-8");
                connect.setRequestMethod("GET");

                Logger.logInfo(">InappInfo timeout='" + timeout + "'");
                // A status other than 200 is not an exception; failed stays true and the retry
                // step decides.
                if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    bis = new BufferedInputStream(connect.getInputStream());

                    int size;
                    buff.reset();
                    while ((size = bis.read(buf)) > 0)
                        buff.write(buf, 0, size);

                    if (buff.size() > 0) {
                        // Unlike AdRequest, the body is not trimmed before it is stored.
                        resp = buff.toString("UTF-8");
                        Logger.logInfo("<InappInfo message=" + resp);
                    } else {
                        resp = null;
                    }

                    failed = false;
                    break;
                }
            } catch (final UnknownHostException uhe) {
                Logger.logError("!E0196: unknown host", uhe);
                // An unknown host ends the loop with no retry, so execute throws E0160, or E0159
                // if cancelled.
                break;
            } catch (final Exception e) {
                Logger.logError("!E0085: connection failed(info):", e);
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                        bis = null;
                    } catch (final IOException io) {
                    }
                }
                if (connect != null) {
                    connect.disconnect();
                }
            }
            // The flag is read only after an attempt completes, so a cancelled request still waits
            // for its current timeout.
            if (cancelled) break;
            if (connectRetry && timeout < 60000) timeout = 60000;
            else break;
        }

        try {
            buff.close();
        } catch (final IOException io) {
        }

        // An empty 200 body gets here with failed false and resp null, so no exception is thrown
        // and parse later finds nothing to read.
        if (failed) {
            if (cancelled)
                throw new AdWrapperException("!E0159: connection(info):hault");
            throw new AdWrapperException("!E0160: connection(info):failed");
        }

        // Overwritten on every successful execute, even with null, so parse never sees an older
        // body.
        response = resp;
        return this;
    }

    @Override
    public InappInfoRequest parse() {
        if (response != null) {
            final ResponseMessage message = new AppStatusResponse();
            try {
                // A parse error is only logged; the message object is still stored, filled as far
                // as parsing got.
                ResponseMessage.parseMessage(message, response);
            } catch (final Exception e) {
                Logger.logError("!E0083: parseMessage" + response, e);
            }
            inappInfo = message;
        } else {
            // inappInfo keeps whatever an earlier parse stored, or null if none did.
            Logger.logInfo("!E0198: the message about the inapp-info is null");
        }
        return this;
    }

    /**
     * Retrieves the inapp-information available to the client.
     */
    public ResponseMessage getInappInfo() {
        return inappInfo;
    }

    @Override
    public NetworkRequest cancel() {
        cancelled = true;
        return this;
    }

    public InappInfoRequest buildUrl(Context context, String serverUrl, QueryProvider query) throws AdWrapperException {
        // buildQuery runs on every call, but the URL below is built only the first time; later
        // calls keep the first URL whatever server or query they pass.
        query.buildQuery(context);
        // The three pieces are joined with no separator added between them.
        final String path = new StringBuffer(serverUrl).append(AdConfig.appInfoPath).append(query.getQuery()).toString();

        if (url == null) {
            try {
                url = new URL(path);
            } catch (final MalformedURLException e) {
                throw new AdWrapperException(e);
            }
        }

        return this;
    }
}
