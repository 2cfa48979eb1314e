package com.weldano.tad.sdk.action;

import android.content.Context;

import com.weldano.tad.sdk.data.EventReport;
import com.weldano.tad.sdk.request.NotifierRequest;

/**
 * Action that can make EventReport.
 * 
 */
public interface ActionSource {
	NotifierRequest getReporter();
	EventReport getEventReport(Context context);
	
	/**
	 * ActionFactory passes this to setUserId only under certain privacy states.
	 */
	String getUserId();
	/**
	 * ActionFactory passes this to setResourceId.
	 */
	String getResourceId();
	String getCarrier();
	
}
