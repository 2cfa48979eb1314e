/*
 * Builds the policy query from a policy version and an optional user ID. load copies and encodes
 * the values, buildQuery formats them, and getQuery returns the result.
 */
package com.weldano.tad.sdk.data;

import android.content.Context;

import com.weldano.tad.sdk.AdResponseXml;
import com.weldano.tad.sdk.Logger;

import java.net.URLEncoder;

public final class PolicyQuery implements QueryProvider {
    private String query;
    private String policyVersion;
    private String userId;

    @Override
    public final String getQuery() {
        return query;
    }

    @Override
    public final void buildQuery(Context context) {
        StringBuffer sb = new StringBuffer();

        // start query
        sb.append('?');

        // set policy version
        sb.append("policyVer").append('=').append(policyVersion);

        // For example, version 3 with user ID a b gives ?policyVer=3&userId=a+b, because load has
        // already URL-encoded the ID.
        if (!AdResponseXml.isBlank(userId)) {
            sb.append('&');
            sb.append("userId").append('=').append(userId);
        }

        query = sb.toString();
    }


    public final void load(VersionSource versionSource, ConsentInfo deviceSource) {
        if (null != versionSource)
            this.policyVersion = versionSource.getPolicyVersion();

        // Any encoding failure, including a null user ID, is logged and leaves userId as it was.
        try {
            if (null != deviceSource) {
                this.userId = URLEncoder.encode(deviceSource.getUserId(), "utf-8");
            }
        } catch (Throwable ex) {
            Logger.logError("!E0191:" + "enc", ex);
        }
    }
}
