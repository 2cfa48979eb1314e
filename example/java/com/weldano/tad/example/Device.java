/*
 * Drives a simulated device for the example app under Robolectric: the constructor sets the
 * telephony and storage state, starts the stub ad server, points AdConfig's URLs at it and only
 * then sets up the host activity, so the banner in the host's layout is created with the stub's
 * URLs already in place. runUntil then steps the main looper and the Robolectric clock in 10 ms
 * slices, hands each activity start request to launchStarted and draws a frame of every running
 * window. The running and started lists are shared by every method. print, topWindow and
 * screenshot read the outcome, and stop tears everything down.
 */
package com.weldano.tad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.tad.sdk.AdConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.AdServerStub;

/**
 * Plays the device under Robolectric for the example host app: sets the device state the SDK reads, starts the stub
 * ad server and points the SDK at it, starts the host activity, and runs the activities the SDK starts, as Android would.
 */
public final class Device {
	public final AdServerStub server;
	/**
	 * Every intent an activity start was asked for with, in order, including intents for other
	 * apps that are never launched here.
	 */
	public final List<Intent> started = new ArrayList<Intent>();
	/**
	 * The host's controller comes first, then one per launched activity in launch order; finished
	 * or destroyed ones stay in the list, so the end of the list is always the newest.
	 */
	public final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();
	public final HostActivity host;
	/**
	 * One bitmap is reused for every drawn window and replaced only when a window's size differs
	 * from it.
	 */
	private Bitmap frame;

	private Device(final File dataDir) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ShadowView.setUseRealViewAnimations(true); // view animations run as the frames draw them, see drawFrames
		final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkOperator("45005");
		shadowOf(telephony).setLine1Number("01012345678");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The base URL is only known once the stub runs, so all three AdConfig URLs are built from
		// it here.
		server = AdServerStub.start(0, dataDir);
		AdConfig.baseUrl = server.baseUrl();
		AdConfig.inappUrl = server.baseUrl() + "bin/InappRequest/";
		AdConfig.videoUrl = server.baseUrl() + "test/youtube/vd.php";
		// setup() takes the host through create, start and resume; it runs last so everything the
		// host creates sees the stub URLs and the device state set above.
		final ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		running.add(controller);
		host = controller.get();
	}

	public static Device start(final File dataDir) throws Exception {
		return new Device(dataDir);
	}

	/** Runs the main looper in step with the clock until done answers true or the time is up; answers done. */
	public boolean runUntil(final long millis, final BooleanSupplier done) throws InterruptedException {
		final long end = System.currentTimeMillis() + millis;
		// done is checked before any step, so a condition that already holds returns at once with
		// the clock untouched.
		boolean result = done.getAsBoolean();
		while (!result && System.currentTimeMillis() < end) {
			// The real sleep gives the SDK's and the stub's own threads time to work; idleFor then
			// moves Robolectric's clock on by the same 10 ms and runs what fell due. With millis
			// 3000 this makes at most about 300 steps, each taking at least 10 ms of wall time.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Activities started by the tasks just run are created before the frame is drawn, so
			// their first draw happens in this same step.
			launchStarted();
			drawFrames();
			result = done.getAsBoolean();
		}
		return result;
	}

	/**
	 * Like runUntil, but the clock stands still: only what is due now runs (as for a user who answers at once, before
	 * any timer of the app fires); activities are launched as in runUntil.
	 */
	public boolean runFrozenUntil(final long millis, final BooleanSupplier done) throws InterruptedException {
		final long end = System.currentTimeMillis() + millis;
		boolean result = done.getAsBoolean();
		while (!result && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// idle() runs only what is due at the current clock, and no frames are drawn, so view
			// animations do not move either.
			shadowOf(Looper.getMainLooper()).idle();
			launchStarted();
			result = done.getAsBoolean();
		}
		return result;
	}

	public void run(final long millis) throws InterruptedException {
		// A condition that never holds makes this run for the whole time.
		runUntil(millis, () -> false);
	}

	/**
	 * Draws each running activity's window as a device draws a frame: at the frame's drawing time, which view animations
	 * step by, so that they advance and end only when drawn.
	 */
	private void drawFrames() {
		// Every running activity is drawn, not only the top one, so animations behind a popup also
		// move with the clock.
		for (final ActivityController<? extends Activity> controller : running) {
			final View decor = controller.get().getWindow().getDecorView();
			// Windows that are not attached are skipped; the attach info that receives the drawing
			// time exists only for an attached view.
			if (decor.isAttachedToWindow()) {
				// Bitmap.createBitmap rejects a width or height of 0, which a window not yet laid
				// out has, so both are clamped to 1.
				final int width = Math.max(1, decor.getWidth());
				final int height = Math.max(1, decor.getHeight());
				if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
					frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}
				ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				decor.draw(new Canvas(frame));
			}
		}
	}

	/** Starts each activity of this app that was asked for, as the system does; records every intent. */
	private void launchStarted() {
		Intent intent;
		// Drains the queue of start requests; an activity set up here may start another, and the
		// same loop picks that one up.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			started.add(intent);
			final ComponentName component = intent.getComponent();
			// Only classes under this SDK's package prefix are built; other intents, such as one
			// for a browser, are only recorded.
			if (component != null && component.getClassName().startsWith("com.weldano.tad")) {
				try {
					final Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
					running.add(Robolectric.buildActivity(type, intent).setup());
				} catch (final ClassNotFoundException e) {
					// A class named in an intent but absent from the class path stops the run with
					// an IllegalStateException.
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The newest running activity of the type, or null. */
	public <T extends Activity> T activity(final Class<T> type) {
		// Scans from the end so the latest launch wins; finishing activities are not skipped.
		for (int i = running.size() - 1; i >= 0; i--) {
			if (type.isInstance(running.get(i).get())) {
				return type.cast(running.get(i).get());
			}
		}
		return null;
	}

	/** Prints the views of each running activity, the activities the SDK started and the requests the stub received. */
	public void print(final PrintStream out) {
		for (final ActivityController<? extends Activity> controller : running) {
			final Activity activity = controller.get();
			out.println("== screen of " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
			printView(out, activity.getWindow().getDecorView(), "  ");
		}
		// getShownDialogs also lists dialogs that were since dismissed, hence the isShowing check.
		for (final Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				out.println("== dialog " + dialog.getClass().getName());
				printView(out, dialog.getWindow().getDecorView(), "  ");
			}
		}
		out.println("== activities started");
		for (final Intent intent : started) {
			out.println("  " + intent);
		}
		out.println("== requests the ad server received");
		for (final String line : server.requests()) {
			out.println("  " + line);
		}
	}

	private static void printView(final PrintStream out, final View view, final String indent) {
		// A view that is INVISIBLE or GONE is left out together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		final StringBuilder sb = new StringBuilder(indent).append(view.getClass().getName());
		sb.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" text=\"").append(((TextView) view).getText()).append("\"");
		}
		if (view instanceof ImageView) {
			final Drawable drawable = ((ImageView) view).getDrawable();
			if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
				final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				sb.append(" bitmap=").append(bitmap.getWidth()).append("x").append(bitmap.getHeight());
			}
		}
		out.println(sb);
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			// Children print two spaces deeper than their parent, depth first.
			for (int i = 0; i < group.getChildCount(); i++) {
				printView(out, group.getChildAt(i), indent + "  ");
			}
		}
	}

	/** The window on top: the newest dialog that shows, else the newest running activity's. */
	public Window topWindow() {
		final List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i).getWindow();
			}
		}
		// running always holds at least the host, added by the constructor, so this index is
		// valid; the last entry is returned even when that activity is finishing.
		return running.get(running.size() - 1).get().getWindow();
	}

	/** Draws the window into a PNG file. */
	public static void screenshot(final Window window, final File file) throws Exception {
		final View decor = window.getDecorView();
		// A window that was never laid out has size 0, so 480x800 is used then; measuring with
		// EXACTLY and laying out at that size fits the views to the bitmap before drawing.
		final int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		final int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		final FileOutputStream stream = new FileOutputStream(file);
		try {
			// PNG ignores the quality value of 100; the stream is closed in finally even when
			// compress throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			stream.close();
		}
	}

	/** Closes the running activities, as leaving the app does, and stops the stub. */
	public void stop() {
		// Activities are closed newest first, each taken through pause, stop and destroy in that
		// order; ones already destroyed are skipped.
		for (int i = running.size() - 1; i >= 0; i--) {
			if (!running.get(i).get().isDestroyed()) {
				running.get(i).pause().stop().destroy();
			}
		}
		server.stop();
	}
}
