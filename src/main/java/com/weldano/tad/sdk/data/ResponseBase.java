/*
 * Holds the result, version and policy URL of a policy response. Subclasses fill the
 * package-visible fields in parseResponse, and dispatch is the entry point that checks the input
 * before parsing.
 */
package com.weldano.tad.sdk.data;

import android.text.TextUtils;

import com.weldano.tad.sdk.error.AdException;

public abstract class ResponseBase {
    VersionStatus result;
    String version;
    String policyUrl;

    abstract void parseResponse(String response) throws AdException;

    public final VersionStatus getResult() {
        return result;
    }

    public final void setResult(VersionStatus result) {
        this.result = result;
    }


    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getPolicyUrl() {
        return policyUrl;
    }

    public final void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }


    public final static void dispatch(ResponseBase responseBase, String body) throws AdException {
        // A null parser or an empty body throws AdException before any parsing starts.
        if (responseBase == null || TextUtils.isEmpty(body)) {
            throw new AdException("!E0145: not required message");
        }
        responseBase.parseResponse(body);
    }

    /**
     * Version 2 and URL u give result=...&version=2&policyUrl=u& with a trailing ampersand; unset
     * fields print as null.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("result=").append(result).append("&");
        sb.append("version=").append(version).append("&");
        sb.append("policyUrl=").append(policyUrl).append("&");
        return sb.toString();
    }
}
