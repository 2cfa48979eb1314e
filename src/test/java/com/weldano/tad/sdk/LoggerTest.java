/*
 * Sets the debug level, logs, switches to the error level and logs again, then reads back through
 * ShadowLog what reached the SDK's tag.
 */
package com.weldano.tad.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's log levels: a message shows when its level is at or above the one set. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	@Test
	public void debugLevelShowsEveryMessageAndErrorLevelOnlyErrors() {
		Logger.enableDebugLevel(true);
		Logger.logDebug("debug");
		// A null throwable is accepted, and the message is still logged.
		Logger.logError("error", null);
		Logger.setErrorLevel();
		Logger.logDebug("debug after");
		Logger.logInfo("info after");
		Logger.logError("error after", null);
		final List<String> shown = new ArrayList<String>();
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tad SDK")) {
			shown.add(item.msg);
		}
		// "debug after" and "info after" fall under the error level and are dropped, while both
		// errors show.
		assertEquals(Arrays.asList("debug", "error", "error after"), shown);
	}
}
