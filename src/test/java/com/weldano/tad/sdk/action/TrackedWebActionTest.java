/*
 * Clicks one TrackedWebAction twice and sets a different shared cookie before each click. This
 * shows that the tracking parameter is built from the cookie at click time, not at construction.
 * It also shows that the landing address gets exactly one ca parameter each time.
 */
package com.weldano.tad.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldano.tad.sdk.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackedWebActionTest {
	@Test
	public void everyClickOpensTheLandingUrlWithOneTrackingParameter() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdController.setCookie("TADCK20240102CLICKS000000001");
		final TrackedWebAction action = new TrackedWebAction(activity, "K1", "http://127.0.0.1/landing/K1", null);
		action.execute();
		final Intent first = shadowOf(activity).getNextStartedActivity();
		// the click answer sets the next cookie; the banner is clicked again
		AdController.setCookie("TADCK20240102CLICKS990000002");
		action.execute();
		final Intent second = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://127.0.0.1/landing/K1?ca=TADCK20240102CLICKS000_K1", first.getDataString());
		// Masking with the flag checks that FLAG_ACTIVITY_NEW_TASK is set, whatever other flags
		// the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The second address holds a single ca parameter with the newer prefix, so the action does
		// not append to the address it built before.
		assertEquals("http://127.0.0.1/landing/K1?ca=TADCK20240102CLICKS990_K1", second.getDataString());
	}
}
