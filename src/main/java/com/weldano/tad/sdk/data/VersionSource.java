/*
 * Supplies the policy version that PolicyQuery.load copies into its query.
 */
package com.weldano.tad.sdk.data;

public interface VersionSource {

    String getPolicyVersion();
}
