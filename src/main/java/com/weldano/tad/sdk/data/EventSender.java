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

/**
 * Base for an event that reports its own start or cancel; subclasses supply execute(), which sends
 * nothing itself.
 */
public abstract class EventSender {
    private NotifierRequest reporter;
    private EventReport report;

    private Context context;
    private ActionMode state;
    private ActionType config;
    private String eventId;

    private String appId;
    private String token;
    private String message;


    public EventSender(Context context, ActionType type, String param) {
        this.context = context;
        this.eventId = param;
        this.config = type;
    }

    public abstract void execute();

    /**
     * nRetry is not used, so each call runs execute() once more.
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

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final ActionType getConfig() {
        return this.config;
    }

    public final ActionMode getState() {
        return state;
    }

    public final String getMessage() {
        return message;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getToken() {
        return token;
    }

    public final Context getContext() {
        return context;
    }


    /**
     * state must be set before notifyEvent, because report.copyFrom reads it through getState().
     */
    public final void notifyInitial() {
        state = ActionMode.I;
        notifyEvent(eventId);
    }

    public final void notifyCancel() {
        state = ActionMode.C;
        notifyEvent(eventId);
    }

    /**
     * UNKNOWN is treated like CONNECTED, so an unreadable network state still sends. Nothing is
     * sent unless reporter, report and a non-empty eventId are all set. AdWrapperException is only
     * logged, never rethrown.
     */
    private void notifyEvent(String param) {
        NetworkInfo.State stateNetwork = NetworkRequest.getNetworkState(context);
        switch (stateNetwork) {
            case CONNECTED:
            case UNKNOWN:
                if (null == reporter || TextUtils.isEmpty(eventId) || null == report) {
                    return;
                }

                try {
                    // Copying first makes the query carry the current message, app ID, token, type
                    // and state.
                    this.report.copyFrom(this);
                    reporter.buildUrl(context, param, report).execute(false).parse();
                } catch (AdWrapperException e) {
                    Logger.logError("!E0107 " + "notifyEvent:" + e.getMessage(), e);
                }
                break;
            default:
                Logger.logInfo("!E0195: Intent not connected ");
                break;
        }
    }
}
