/*
 * Shows a video full screen inside a host Activity it wraps, driven through the ActivityLifecycle
 * callbacks, so onCreate must run before the other methods. onCreate builds a black layout with a
 * centred VideoView and a spinner that overlaps it, plus a status label under the spinner. It then
 * reads optional status and error texts from intent extras and holds a screen-bright wake lock.
 * Next it reads the intent's data URI and starts one load task, chosen by the URI scheme. The
 * tasks report back through updateProgress, play and showError, and onDestroy releases the wake
 * lock and cancels whichever task was started.
 */
package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.weldano.tad.sdk.Logger;

/**
 * This is the main activity for the tad video player. It will display a video
 * given various specified intent formats.
 * 
 */
public class AdVideoPlayerActivity implements ActivityLifecycle {
	/**
	 * Default texts. onCreate replaces a text only when the intent carries a non-empty extra for
	 * it. googleTokenMessage, mediaTokenMessage and serverTokenMessage have no extra, so they
	 * always keep these values.
	 */
	private String initMessage = "Initializing";
	protected String detectMessage = "Detecting Bandwidth";
	protected String playlistMessage = "Determining Latest Video in YouTube Playlist";
	protected String tokenMessage = "Retrieving YouTube Video Token";
	protected String googleTokenMessage = "Retrieving Google Video Token";
	protected String mediaTokenMessage = "Retrieving Media Video Token";
	protected String serverTokenMessage = "Retrieving Server Video Token";
	protected String bufferingMessage = "Buffering Video....";
	protected String loadingMessage = "Loading Video....";
	protected String lowBandwidthMessage = "Buffering Low-bandwidth Video";
	protected String highBandwidthMessage = "Buffering High-bandwidth Video";
	protected String errorTitle = "Communications Error";
	protected String errorMessage = "An error occurred during the retrieval of the video.  This could be due to network issues or YouTube protocols.  Please try again later.";
	/**
	 * Acquired in onCreate and released in onDestroy. It is null when acquire threw
	 * SecurityException, so there is then nothing to release.
	 */
	private PowerManager.WakeLock wakeLock;
	protected VideoView videoView;
	protected TextView statusText;
	protected MediaController mediaController;
	protected ProgressBar progressBar;
	/**
	 * Only the task for the intent's scheme is set and the other two stay null. The references are
	 * kept so that onDestroy can cancel them.
	 */
	private UrlLoadTask urlTask;
	private GoogleVideoLoadTask ggvTask;
	private VideoLoadTask videoTask;

	/**
	 * Host activity; every window, view, intent, resource and finish call goes through it.
	 */
	Activity activity;

	public AdVideoPlayerActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The no-title feature has to be requested before setContentView is called further down,
		// because Android rejects window features requested after content is added.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Intro Video Player
		{
			LinearLayout linLayoutParent = new LinearLayout(activity);
			// Fixed numeric ids let RelativeLayout rules point at siblings; the status label uses
			// id 4, the progress bar, as its BELOW anchor.
			linLayoutParent.setId(1);
			linLayoutParent.setOrientation(LinearLayout.VERTICAL);
			linLayoutParent.setGravity(Gravity.CENTER);
			linLayoutParent.setBackgroundColor(Color.BLACK);
			linLayoutParent.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			RelativeLayout relLayout = new RelativeLayout(activity);
			relLayout.setId(2);
			relLayout.setGravity(Gravity.CENTER);
			relLayout.setBackgroundColor(Color.BLACK);

			relLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			linLayoutParent.addView(relLayout);

			videoView = new VideoView(activity);
			videoView.setId(3);
			RelativeLayout.LayoutParams videoLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			videoLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(videoLayout);

			relLayout.addView(videoView);

			progressBar = new ProgressBar(activity);
			progressBar.setId(4);

			RelativeLayout.LayoutParams progLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Both the video and the spinner are centred in the same parent, so the spinner is
			// drawn over the video area while loading.
			progLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setLayoutParams(progLayout);

			relLayout.addView(progressBar);

			statusText = new TextView(activity);
			statusText.setId(5);

			RelativeLayout.LayoutParams statusLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			statusLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Places the label directly under the spinner rather than under the video.
			statusLayout.addRule(RelativeLayout.BELOW, 4);

			statusText.setLayoutParams(statusLayout);
			statusText.setTextColor(Color.LTGRAY);
			statusText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);

			statusText.setText("...");

			relLayout.addView(statusText);
			activity.setContentView(linLayoutParent);
		}

		Intent intent = activity.getIntent();
		String value;

		// Each extra is applied only when non-empty, so a missing or "" extra keeps the default.
		// The "buffer" extra sets loadingMessage, and the "buffering" extra sets bufferingMessage.
		value = intent.getStringExtra("com.keyes.video.msg.init");
		if (!TextUtils.isEmpty(value))
			this.initMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.detect");
		if (!TextUtils.isEmpty(value))
			this.detectMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.playlist");
		if (!TextUtils.isEmpty(value))
			this.playlistMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.token");
		if (!TextUtils.isEmpty(value))
			this.tokenMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.buffering");
		if (!TextUtils.isEmpty(value))
			this.bufferingMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.buffer");
		if (!TextUtils.isEmpty(value))
			this.loadingMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.loband");
		if (!TextUtils.isEmpty(value))
			this.lowBandwidthMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.hiband");
		if (!TextUtils.isEmpty(value))
			this.highBandwidthMessage = value;

		value = intent.getStringExtra("com.keyes.video.msg.error.title");
		if (!TextUtils.isEmpty(value))
			this.errorTitle = value;

		value = intent.getStringExtra("com.keyes.video.msg.error.msg");
		if (!TextUtils.isEmpty(value))
			this.errorMessage = value;

		PowerManager pm = (PowerManager) activity
				.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"introVideo");

		// This second lock, tagged "Tad SDK", replaces the first one in the field, and only this
		// one is acquired and later released.
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"Tad SDK");

		// Without the WAKE_LOCK permission, acquire throws. The field is nulled so onDestroy skips
		// release, and the activity closes before any URI is read.
		try {
			this.wakeLock.acquire();
		} catch (SecurityException e) {
			Logger.logVerbose("!E0100: Requires Permission WAKE_LOCK: add the permission android.permission.WAKE_LOCK in AndroidManifest.xml");
			this.wakeLock = null;
			activity.finish();
			return;
		}

		this.statusText.setText(this.initMessage);
		Uri uri = activity.getIntent().getData();
		if (uri == null) {
			Logger.logInfo("!E0101: No video ID was specified in the intent.  Closing video activity.");
			activity.finish();
			return;
		}
		String scheme = uri.getScheme();
		String id = uri.getEncodedSchemeSpecificPart();
		if (TextUtils.isEmpty(id)) {
			Logger.logInfo("!E0102: No video ID was specified in the intent.  Closing video activity.");
			activity.finish();
			return;
		}

		// A part that is exactly "//" has nothing after the slashes, so it is treated as no id.
		if (id.startsWith("//")) {
			if (id.length() > 2) {
				id = id.substring(2);
			} else {
				Logger.logInfo("!E0103: No video ID was specified in the intent.  Closing video activity.");
				activity.finish();
				return;
			}
		}

		if (!TextUtils.isEmpty(scheme)
				&& scheme.equalsIgnoreCase("ytpl")) {
			// The id is split at the first "/": "user/list" gives user "user" and list "list".
			// With no slash, or a slash at index 0, the whole id goes to the one-argument
			// constructor.
			final int pos = id.indexOf("/");
			PlaylistId playlist;
			if (pos > 0) {
				final String user = id.substring(0, pos);
				final String listId = id.substring(pos + 1);
				playlist = new PlaylistId(user, listId);
			} else {
				playlist = new PlaylistId(id);
			}
			this.videoTask = (VideoLoadTask) new VideoLoadTask(this)
					.execute(new VideoId[] { playlist });
		} else if (!TextUtils.isEmpty(scheme)
				&& scheme.equalsIgnoreCase("ytv")) {
			final int pos = id.indexOf("/");
			YouTubeVideoId video;
			if (pos > 0) {
				final String user = id.substring(0, pos);
				final String videoId = id.substring(pos + 1);
				video = new YouTubeVideoId(user, videoId);
			} else {
				video = new YouTubeVideoId(id);
			}
			this.videoTask = (VideoLoadTask) new VideoLoadTask(this)
					.execute(new VideoId[] { video });
		} else if (!TextUtils.isEmpty(scheme)
				&& scheme.equalsIgnoreCase("ggv")) {
			// The id is passed whole, without any user split.
			VideoId video = new VideoId(id);
			this.ggvTask = (GoogleVideoLoadTask) new GoogleVideoLoadTask(this)
					.execute(new VideoId[] { video });
		} else if (!TextUtils.isEmpty(scheme)
				&& (scheme.equalsIgnoreCase("http") || scheme
						.equalsIgnoreCase("rtsp"))) {
			String url = scheme + "://" + id;
			this.urlTask = (UrlLoadTask) new UrlLoadTask(this)
					.execute(new String[] { url });
		} else if (!TextUtils.isEmpty(scheme)
				&& scheme.equalsIgnoreCase("file")) {
			this.urlTask = (UrlLoadTask) new UrlLoadTask(this)
					.execute(new String[] { id });
		} else {
			// Reached for a missing scheme or any scheme not listed above; no task is started.
			Logger.logInfo("!!E0104: Unable to extract video ID or Url from the intent.  Closing video activity.");
			activity.finish();
		}
	}

	@Override
	public void onDestroy() {
		// Also runs after onCreate finished early for a bad URI, when the lock is still held.
		if (this.wakeLock != null) {
			this.wakeLock.release();
		}

		// cancel(true) also asks the running task to be interrupted. The field is nulled so the
		// reference is dropped.
		if (this.urlTask != null) {
			this.urlTask.cancel(true);
			this.urlTask = null;
		}

		if (this.ggvTask != null) {
			this.ggvTask.cancel(true);
			this.ggvTask = null;
		}

		if (this.videoTask != null) {
			this.videoTask.cancel(true);
			this.videoTask = null;
		}

		if (this.videoTask != null) {
			this.videoTask.cancel(true);
			this.videoTask = null;
		}

		this.videoView = null;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Catch the back key
		boolean handled = false;

		// Back hides a showing controller and otherwise finishes the activity, also while no
		// controller is set yet.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// hide media controller if it is showing, otherwise finish activity
			// to allow user to navigate back
			if (this.mediaController != null) {
				if (this.mediaController.isShowing()) {
					this.mediaController.hide();
				} else {
					activity.finish();
				}
			} else {
				activity.finish();
			}
			handled = true;
			break;
		}

		// Only the back key is reported as handled; every other key returns false, so the host
		// handles it.
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key releases are never consumed.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is reported as consumed, so none reaches the host's default handling.
		return true;
	}

	/**
	 * Plays the address the load tasks (UrlLoadTask, VideoLoadTask) resolved, with a media controller.
	 */
	final void play(Uri uri, MediaPlayer.OnCompletionListener completion, MediaPlayer.OnPreparedListener prepared) {
		videoView.setVideoURI(uri);
		videoView.setOnCompletionListener(completion);
		// A new controller is made on each call and replaces the earlier one, which is the one
		// onKeyDown checks for isShowing.
		mediaController = new MediaController(activity);
		videoView.setMediaController(mediaController);
		// A timeout of 0 keeps the controls visible until hide is called, for example by the back
		// key.
		mediaController.show(0);
		videoView.setKeepScreenOn(true);
		videoView.setOnPreparedListener(prepared);
		videoView.requestFocus();
		// start may be called before the player is prepared, because VideoView begins playback
		// once preparation completes.
		videoView.start();
	}

	/**
	 * The error dialog of the load tasks: it cannot be cancelled, and its button runs finish.
	 */
	final void showError(DialogInterface.OnClickListener finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(errorTitle);
		// The dialog cannot be cancelled, so back does not dismiss it and only the OK button,
		// which runs the given listener, closes it. The title and text are the defaults or the
		// intent's overrides.
		builder.setCancelable(false);
		builder.setMessage(errorMessage);
		builder.setPositiveButton(activity.getResources().getString(android.R.string.ok), finish);
		builder.create().show();
	}

	/**
	 * Method to allow threads to update the UI.
	 */
	public void updateProgress(String message) {
		// Any exception from setText, such as one Android throws when the call comes from a thread
		// other than the UI thread, is logged and not passed on.
		try {
			statusText.setText(message);
		} catch (Exception e) {
			Logger.logError("!E0105: Error updating video status!",e);
		}
	}
}
