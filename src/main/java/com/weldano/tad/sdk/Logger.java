/*
 * Tagged wrapper over android.util.Log. Debug, info, warning and error calls print only when their
 * priority is at least logLevel, which starts from AdConfig.logLevel.
 */
package com.weldano.tad.sdk;

import android.util.Log;

public final class Logger {
	private static int logLevel = AdConfig.logLevel;
	
	protected static void setErrorLevel() {
		logLevel = Log.ERROR;
	}
	
	/**
	 * Passing false leaves the current level unchanged.
	 */
	protected static void enableDebugLevel(boolean debug) {
		 if(debug) logLevel = Log.DEBUG;
	}
	
	
	/**
	 * Not filtered by logLevel; always printed.
	 */
	public static void logVerbose(String message) {
        Log.v("Tad SDK", message);
    }

	public static void logDebug(String message) {
		if(Log.DEBUG >= logLevel)
			Log.d("Tad SDK", message);
	}

    public static void logInfo(String message) {
    	if(Log.INFO >= logLevel)
    		Log.i("Tad SDK", message);
    }

    public static void logWarning(String message) {
    	if(Log.WARN >= logLevel)
    		Log.w("Tad SDK", message);
    }

    public static void logError(String message, Throwable ex) {
    	// With logLevel at Log.ERROR after setErrorLevel, this is the only filtered method that
    	// still prints.
    	if(Log.ERROR >= logLevel)
    		Log.e("Tad SDK", message, ex);
    }
}
