/*
 * Status codes from the approval response. logStatus returns true only for R and C, treats any
 * other value as P, and uses a static flag so its message is logged once per process.
 */
package com.weldano.tad.sdk.data;

import com.weldano.tad.sdk.Logger;

public enum ApprovalStatus {
    P, R, C, E;
    private static boolean logPending = true;

    public static boolean logStatus(ResponseMessage responseMessage) {
        String message = "";
        boolean success = false;
        switch (responseMessage.status) {
            case R:
                success = true;
                message = "!Info(R): Your App ID is waiting for approval";
                break;

            case C:
                success = true;
                message = "!Info(C): Your App ID is approved";
                break;

            case E:
                message = "!Info(E:" + responseMessage.appCategoryId + "): An error occurred";
                break;

            default:
                message = "!Info(P): Your App ID is being processed ";
                break;
        }
        // After the first call the flag stays false, so later statuses are still evaluated but not
        // logged.
        if (logPending) {
            Logger.logVerbose(message);
            logPending = false;
        }
        return success;
    }
}
