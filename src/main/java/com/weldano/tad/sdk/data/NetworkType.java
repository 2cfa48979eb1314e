/*
 * Two network kinds, WIFI and WCDMA, with no further data or behavior.
 */
package com.weldano.tad.sdk.data;

public enum NetworkType {
    WIFI, WCDMA
}
