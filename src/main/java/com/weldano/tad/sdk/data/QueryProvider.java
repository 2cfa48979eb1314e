/*
 * buildQuery assembles the query string; getQuery returns the last one built.
 */
package com.weldano.tad.sdk.data;

import android.content.Context;

public interface QueryProvider {
    String getQuery();

    void buildQuery(Context context);
}
