/*
 * The three scroll directions a controller reports through getScrollDirection.
 */
package com.weldano.tad.sdk;

public enum ScrollDirection {

    DOWN,

    UP,

    FULL
}
