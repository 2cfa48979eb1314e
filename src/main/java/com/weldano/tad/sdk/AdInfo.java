package com.weldano.tad.sdk;

import com.weldano.tad.sdk.data.ResponseMessage;

final class AdInfo {
    
    boolean loaded = false;
    String adId;
    String adName;
    String adText;
    String adImageUrl;
    String adLinkUrl;
    ResponseMessage adRequest;
    
}
