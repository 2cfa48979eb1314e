/*
 * Plain data holder for one app's ad request details and the last info response; loaded starts
 * false.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.data.ResponseMessage;

final class AdInfo {
    
    boolean loaded = false;
    String appId;
    String sdkVersion;
    String cookie;
    String userId;
    String carrier;
    ResponseMessage infoResponse;
    
}
