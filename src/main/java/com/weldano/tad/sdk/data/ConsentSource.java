/*
 * Supplies the consent mode, a timestamp in milliseconds and the policy version to ConsentQuery.
 */
package com.weldano.tad.sdk.data;

import com.weldano.tad.PrivateInfoState;

public interface ConsentSource {

    PrivateInfoState getMode();

    long getTimestamp();

    String getPolicyVersion();

}
