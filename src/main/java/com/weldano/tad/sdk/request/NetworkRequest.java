package com.weldano.tad.sdk.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.data.QueryProvider;
import com.weldano.tad.sdk.error.AdWrapperException;

/**
 * Base type for server requests: four abstract steps that each return a request so calls can be
 * chained, plus a static check of device connectivity.
 */
public abstract class NetworkRequest {
    @SuppressWarnings("deprecation")
    public static NetworkInfo.State getNetworkState(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                final NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    // Returns CONNECTED as soon as any network reports it; if none does, or the
                    // array is null or empty, DISCONNECTED is returned below.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return NetworkInfo.State.CONNECTED;
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.logVerbose("!E0045: Missing Permission : " + e.getLocalizedMessage());
                Logger.logError("!E0045: ", e);
                return NetworkInfo.State.UNKNOWN;
            }
        }

        // Also the result when no ConnectivityManager is available.
        return NetworkInfo.State.DISCONNECTED;
    }

    public abstract NetworkRequest parse() throws AdWrapperException;
    public abstract NetworkRequest execute(boolean connectRetry) throws AdWrapperException;
    public abstract NetworkRequest prepare(Context context, QueryProvider queryProvider) throws AdWrapperException;
    public abstract NetworkRequest cancel();
}
