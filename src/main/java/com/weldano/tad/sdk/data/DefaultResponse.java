/*
 * A ResponseMessage built from constant constructor arguments. Any content given to parse is
 * discarded.
 */
package com.weldano.tad.sdk.data;

/**
 * Fixed response with status C. parse does nothing, so these values never change.
 */
public final class DefaultResponse extends ResponseMessage {

    public DefaultResponse() {
        super(ApprovalStatus.C, "1234567890");
    }

    @Override
    public final void parse(String content) {

    }
}
