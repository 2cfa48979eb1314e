/*
 * Runs a call action and then a media action with the Robolectric application as their context,
 * and reads each started intent back from the application's shadow. getNextStartedActivity removes
 * the intent it returns, so the second check sees only the media action's intent.
 */
package com.weldano.tad.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call and media clicks from a context that is no activity, such as the application. */
@RunWith(RobolectricTestRunner.class)
public class AppContextActionTest {
	@Test
	public void callAndMediaActionsStartTheirActivityFromTheApplication() {
		final Application app = RuntimeEnvironment.getApplication();
		new CallAction(app, "0311112222", null).execute();
		assertEquals("tel:0311112222", shadowOf(app).getNextStartedActivity().getDataString());
		new MediaAction(app, "rtsp://127.0.0.1/clip/CLK0003.3gp", null).execute();
		assertEquals("rtsp://127.0.0.1/clip/CLK0003.3gp", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
