/*
 * Builds the consent query string from device data and a consent mode. loadDevice and loadConsent
 * fill private fields, buildQuery joins them into one string, and getQuery returns the last string
 * built, so both loads should come before buildQuery. The consent part (carrier, user ID, policy
 * version, time and mode) is added only when loadConsent set modeParams for one of three modes.
 * Otherwise the query stops after the SDK version.
 */
package com.weldano.tad.sdk.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.weldano.tad.PrivateInfoState;
import com.weldano.tad.sdk.AdResponseXml;
import com.weldano.tad.sdk.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ConsentQuery implements QueryProvider {
    private String query;
    private String appId;
    private String sdkVersion;
    private String carrier;
    private String userId;
    private String policyVersion;
    private String procTime;
    private String modeParams;

    @Override
    public final String getQuery() {
        return query;
    }

    @Override
    public final void buildQuery(Context context) {

        StringBuffer sb = new StringBuffer();

        // start query
        sb.append('?');

        // set-app ID
        sb.append("appid").append('=').append(appId);
        sb.append('&');

        // Without a context the h and v pairs are left out; with no context and no consent mode,
        // appId a1 and SDK version 2 give ?appid=a1&sdk_ver=2.
        if (null != context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sb.append("h").append('=').append(metrics.widthPixels);
            sb.append('&');
            sb.append("v").append('=').append(metrics.heightPixels);
            sb.append('&');
        }
        // set-sdk version
        sb.append("sdk_ver").append('=').append(sdkVersion);
        boolean mode = !TextUtils.isEmpty(modeParams);
        if (mode) {
            sb.append('&');

            if (!AdResponseXml.isBlank(carrier)) {
                sb.append("carrier").append('=').append(carrier).append('&');
            }

            // The user ID is URL-encoded here as UTF-8; if encoding throws, the key is still
            // written with an empty value.
            if (!AdResponseXml.isBlank(userId)) {
                sb.append("userId").append('=');
                String encoded = "";
                try {
                    encoded = URLEncoder.encode(userId, "utf-8");
                } catch (Throwable skip) {

                }
                sb.append(encoded).append('&');
            }

            // set policy version
            sb.append("policyVer").append('=').append(policyVersion).append('&');

            // set time-stamp
            sb.append("procTime").append('=').append(procTime).append('&');
            // set mode params
            sb.append(modeParams);
        }
        query = sb.toString();
    }

    public final void loadDevice(ConsentInfo deviceSource) {
        // A null source leaves all four fields as they were.
        if (null != deviceSource) {
            this.appId = deviceSource.getAppId();
            this.sdkVersion = deviceSource.getSdkVersion();
            this.carrier = deviceSource.getCarrier();
            this.userId = deviceSource.getUserId();
        }
    }

    public final void loadConsent(ConsentSource policySource) {
        if (null == policySource || null == policySource.getMode()) {
            return;
        }

        // Defaults to the current time; only the three states below replace it with the source's
        // timestamp.
        Calendar c = Calendar.getInstance();
        PrivateInfoState mode = policySource.getMode();
        Logger.logInfo("[pa-25]" + "SdkContext.InappInfoStmt.mode:" + mode);
        switch (mode) {
            case None:
            // These two states return before procTime, policyVersion or modeParams change, so
            // values from an earlier load still shape the query.
            case NoneNoWriting:
                Logger.logInfo("[pa-24]" + "SdkContext.InappInfoStmt.mode:" + mode);
                return;
            case AgreeingOnTerms:
            case InquryToWitdrawTerms:
            case InitialiPolicy:
                c.setTimeInMillis(policySource.getTimestamp());
                break;
            default:
                break;
        }

        // Formats the time as 14 digits, from year through second, in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        procTime = format.format(c.getTime());
        policyVersion = policySource.getPolicyVersion();
        // InitialiPolicy and unlisted states leave modeParams untouched, so they add no consent
        // part unless an earlier call set one.
        switch (mode) {
            case AgreeingOnTerms:
                modeParams = "status=Y&mode=I";
                break;
            case DisagreeTerms:
                modeParams = "status=N&mode=I";
                break;
            case InquryToWitdrawTerms:
                modeParams = "status=Y&mode=C";
                break;
            default:
                break;
        }
    }
}
