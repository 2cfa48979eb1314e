/*
 * Lets a command line run the example app as a JUnit test: main copies its arguments into system
 * properties and runs this class under RobolectricTestRunner with native graphics, and run reads
 * them back inside the sandbox. run sets up the Device, triggers the job, waits to tap a control
 * on the top window when one is named, lets the device run for the given seconds, then prints
 * screens and requests and saves a screenshot. The device is stopped even when a step fails.
 */
package com.weldano.tad.example;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdAsyncManager;
import com.weldano.tad.sdk.AdConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URL;

/**
 * The start: runs the example host app under Robolectric as the device, against the stub ad server.
 * Arguments: job (band, full, consent or test), the stub's data folder, seconds to run, and for test the banner's
 * image and landing page URLs (either may be relative to the stub), and the text of a control to tap (none: no tap).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	/**
	 * All six arguments are read by index, so fewer than six ends with
	 * ArrayIndexOutOfBoundsException; jobs other than test still need placeholders for the two
	 * URLs.
	 */
	public static void main(final String[] args) {
		// the test runs in Robolectric's sandbox, with its own copy of this class: hand the arguments on as properties
		System.setProperty("tad.job", args[0]);
		System.setProperty("tad.data", args[1]);
		System.setProperty("tad.seconds", args[2]);
		System.setProperty("tad.banner", args[3]);
		System.setProperty("tad.landing", args[4]);
		System.setProperty("tad.tap", args[5]);
		final Result result = JUnitCore.runClasses(Launcher.class);
		for (final Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when the test passed, otherwise 1; failure traces are printed
		// first.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Searches depth first for the first TextView whose text equals text; contentEquals compares
	 * against any CharSequence, styled text included. It answers performClick's result, which is
	 * true only when a click listener ran, so runUntil keeps trying until the control both shows
	 * and responds.
	 */
	private static boolean tap(final View view, final String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void run() throws Exception {
		final String job = System.getProperty("tad.job");
		// testMode is set before Device.start, so it is in place when the host and its banner are
		// created.
		AdConfig.testMode = "test".equals(job);
		final Device device = Device.start(new File(System.getProperty("tad.data")));
		try {
			if ("full".equals(job)) {
				device.host.findViewById(R.id.full_page).performClick();
			} else if ("consent".equals(job)) {
				device.host.findViewById(R.id.consent).performClick();
			} else if ("test".equals(job)) {
				// the developer's banner in a band of its own under the host's, from a payload made on the device
				final RelativeLayout band = new RelativeLayout(device.host);
				((ViewGroup) device.host.findViewById(R.id.ad_view).getParent()).addView(band, 1);
				// Each URL is resolved against the stub's base: a relative one such as banner.png
				// becomes the base URL followed by banner.png, while an absolute one is kept as
				// given.
				final URL base = new URL(device.server.baseUrl());
				new AdAsyncManager(device.host, band).setUrlsForDev(new URL(base, System.getProperty("tad.banner")).toString(),
						new URL(base, System.getProperty("tad.landing")).toString(), 0);
			}
			// Seconds become milliseconds: 5 gives 5000.
			final long millis = Long.parseLong(System.getProperty("tad.seconds")) * 1000L;
			final String tap = System.getProperty("tad.tap");
			if (!"none".equals(tap)) {
				// the user taps the control with this text once it shows on the top window (a popup's button, say)
				System.out.println("== tapped \"" + tap + "\": " + device.runUntil(millis, () -> tap(device.topWindow().getDecorView(), tap)));
			}
			// The full time runs again after the tap wait, so a tap job can take up to twice the
			// given seconds.
			device.run(millis);
			device.print(System.out);
			final Window top = device.topWindow();
			// The path is relative to the working directory, and its target folder must already
			// exist for FileOutputStream to open the file.
			final File file = new File("target/screenshot-" + job + ".png");
			Device.screenshot(top, file);
			System.out.println("== screenshot of the top window: " + file);
		} finally {
			device.stop();
		}
	}
}
