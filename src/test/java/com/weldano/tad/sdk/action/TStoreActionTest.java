/*
 * Sets up an activity on a Robolectric device where a browser takes http view intents and where
 * starting an intent that nothing resolves fails. It then clicks TStoreAction with different
 * addresses and inspects the single intent each click starts. The store app is installed only in
 * the test that needs it, so the other tests run as if it were absent.
 */
package com.weldano.tad.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tstore split of an app-download click (the store app's own case runs end to end in ClickAppDlTest). */
@RunWith(RobolectricTestRunner.class)
public class TStoreActionTest {
	/**
	 * The store app's component; install registers it with a filter for the action COLLABE_ACTION
	 * and no data scheme.
	 */
	private static final ComponentName STORE = new ComponentName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
	private Activity activity;

	@Before
	public void device() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// a browser takes web links, and starting an activity needs one that takes the intent
		install(new ComponentName("com.example.browser", "com.example.browser.Browser"), Intent.ACTION_VIEW, "http");
		// From here on, starting an intent that no installed activity takes throws
		// ActivityNotFoundException. So each recorded intent is one that resolves.
		shadowOf(activity.getApplication()).checkActivities(true);
	}

	private void install(final ComponentName component, final String action, final String scheme) {
		final IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) {
			filter.addDataScheme(scheme);
		}
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private Intent click(final String address) {
		new TStoreAction(activity, address, null).execute();
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		// Checking that the queue is now empty proves that the click started exactly one activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		return intent;
	}

	@Test
	public void tstoreAddressWithoutTheStoreAppOpensTheStoresWebAddress() {
		// A store-scheme address with no store app installed leads to the store's web front page,
		// not to the product address.
		final Intent intent = click("tstore://PRODUCT_VIEW/0000123456");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://m.tstore.co.kr/", intent.getDataString());
	}

	@Test
	public void otherAddressOpensAsItIsInTheBrowserEvenWithTheStoreApp() {
		install(STORE, "COLLABE_ACTION", null);
		final Intent intent = click("http://127.0.0.1/apps/CLK0005");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1/apps/CLK0005", intent.getDataString());
		// A null component leaves the intent to the resolver, so the browser gets it even with the
		// store app installed.
		assertNull(intent.getComponent());
	}

	@Test
	public void addressShorterThanTheStorePrefixOpensInTheBrowser() {
		// An address shorter than the store prefix must not fail the prefix comparison; it is
		// opened unchanged.
		assertEquals("http://a", click("http://a").getDataString());
	}
}
