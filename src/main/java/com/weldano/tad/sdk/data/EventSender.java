/*
 * Sends initial and cancel event notifications for an ad action, and subclasses supply execute.
 * Callers set a reporter, an EventReport and the user, carrier and resource IDs. notifyInitial or
 * notifyCancel then records the event type and, when the network state allows, fills the report
 * from this sender and runs the request through the reporter. The report reads every value back
 * through the getters, so the setters must be called before notifying.
 */
package com.weldano.tad.sdk.data;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.action.ActionMode;
import com.weldano.tad.sdk.action.ActionType;
import com.weldano.tad.sdk.error.AdWrapperException;
import com.weldano.tad.sdk.request.NetworkRequest;
import com.weldano.tad.sdk.request.NotifierRequest;

public abstract class EventSender {
    private NotifierRequest reporter;
    private EventReport report;

    private Context context;
    private ActionMode eventType;
    private ActionType actionType;
    private String notifyUrl;

    private String userId;
    private String carrier;
    private String resourceId;


    /**
     * The action type and notify URL are fixed here; the other IDs come from setters.
     */
    public EventSender(Context context, ActionType type, String notifyUrl) {
        this.context = context;
        this.notifyUrl = notifyUrl;
        this.actionType = type;
    }

    public abstract void execute();

    /**
     * The retry count is not used; each retry just runs execute again.
     */
    public void retry(int nRetry) {
        execute();
    }

    public final void setReporter(NotifierRequest reporter) {
        this.reporter = reporter;
    }

    public final void setReport(EventReport report) {
        this.report = report;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public final void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public final ActionType getActionType() {
        return this.actionType;
    }

    public final ActionMode getEventType() {
        return eventType;
    }

    public final String getResourceId() {
        return resourceId;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getCarrier() {
        return carrier;
    }

    public final Context getContext() {
        return context;
    }


    /**
     * eventType must be set before notifyEvent, because report.copyFrom reads it through getEventType().
     */
    public final void notifyInitial() {
        eventType = ActionMode.I;
        notifyEvent(notifyUrl);
    }

    public final void notifyCancel() {
        eventType = ActionMode.C;
        notifyEvent(notifyUrl);
    }

    /**
     * UNKNOWN is treated like CONNECTED, so an unreadable network state still sends. Nothing is
     * sent unless reporter, report and a non-empty notifyUrl are all set. AdWrapperException is only
     * logged, never rethrown.
     */
    private void notifyEvent(String url) {
        NetworkInfo.State stateNetwork = NetworkRequest.getNetworkState(context);
        switch (stateNetwork) {
            case CONNECTED:
            case UNKNOWN:
                // The check reads the notifyUrl field, while the url argument is what gets sent;
                // both notify methods pass that field, so the two always match.
                if (null == reporter || TextUtils.isEmpty(notifyUrl) || null == report) {
                    return;
                }

                try {
                    // Copying first makes the query carry the current resource ID, user ID, carrier,
                    // type and event type.
                    this.report.copyFrom(this);
                    reporter.buildUrl(context, url, report).execute(false).parse();
                } catch (AdWrapperException e) {
                    Logger.logError("!E0107 " + "notifyEvent:" + e.getMessage(), e);
                }
                break;
            // Any other state, such as DISCONNECTED, sends nothing and only logs.
            default:
                Logger.logInfo("!E0195: Intent not connected ");
                break;
        }
    }
}
