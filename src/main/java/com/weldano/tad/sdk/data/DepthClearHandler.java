/*
 * Callback that sets the depth field of its EventXmlParser to -1 each time it fires.
 */
package com.weldano.tad.sdk.data;

final class DepthClearHandler implements ElementCallback {
    private EventXmlParser target;

    DepthClearHandler(EventXmlParser target) {
        this.target = target;
    }

    @Override
    public final void onElement() {
        target.depth = -1;
    }
}
