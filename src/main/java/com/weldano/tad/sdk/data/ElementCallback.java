/*
 * One no-argument hook; the depth handlers implement it to change parser state.
 */
package com.weldano.tad.sdk.data;

interface ElementCallback {
    void onElement();
}
