package com.weldano.tad.sdk.data;

import com.weldano.tad.sdk.ScrollDirection;

/**
 * Device and app values that AdReport.configure copies into its query.
 */
public interface ConsentInfo {
    String getDeviceId();

    String getAppId2();

    String getAppId();

    String getMode();

    ScrollDirection getConfig();
}
