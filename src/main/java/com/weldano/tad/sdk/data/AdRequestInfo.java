/*
 * Read-only view of one ad request's resource id, cookie, carrier, user id and scroll direction.
 */
package com.weldano.tad.sdk.data;

import com.weldano.tad.sdk.ScrollDirection;

public interface AdRequestInfo {
    String getResourceId();

    String getCookie();

    String getCarrier();

    String getUserId();

    ScrollDirection getScrollDirection();
}
