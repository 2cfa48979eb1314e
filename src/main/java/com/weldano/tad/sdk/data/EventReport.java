/*
 * Builds the event notification query on top of QueryBuilder. copyFrom takes the resource ID, user
 * ID, carrier, land type and event type from an EventSender. appendTrailer writes the event and
 * land types, so copyFrom must run first.
 */
package com.weldano.tad.sdk.data;

import android.content.Context;

import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.action.ActionMode;
import com.weldano.tad.sdk.action.ActionType;

public final class EventReport extends QueryBuilder {
    private ActionType landType;
    private ActionMode eventType;

    public EventReport(Context context, String appId, ApprovalStatus approvalStatus, String appCategoryId, String sdkVersion) {
        super(context, appId, approvalStatus, appCategoryId, sdkVersion);
    }

    public final void copyFrom(EventSender sender) {
        setResourceId(sender.getResourceId());
        // The cookie comes from AdController's shared cookie, not from the sender.
        cookie = AdController.getSharedCookie();
        setUserId(sender.getUserId());
        carrier = sender.getCarrier();
        landType = sender.getActionType();
        eventType = sender.getEventType();
    }

    @Override
    protected final void appendCustomParams(Context context, StringBuffer query) {
    }

    @Override
    protected final void appendTrailer(StringBuffer query) {
        // Writes enum names; for example, a sender that called notifyInitial produces
        // EventType=I&.
        query.append("EventType").append('=').append(eventType.name()).append('&');
        query.append("LandType").append('=').append(landType.name()).append('&');
    }

    public final ActionMode getEventType() {
        return eventType;
    }
}
