/*
 * Plays a direct address in the player activity. doInBackground publishes the loading message and
 * parses the first string into a Uri. onPostExecute, on the main thread, passes the Uri to the
 * activity's play method together with completion and prepared listeners built on this task. Any
 * failure ends in the activity's error dialog, which is given an ActivityFinishListener.
 */
package com.weldano.tad.sdk.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.weldano.tad.sdk.Logger;

/**
 * Plays an http, rtsp or file address as it is given; each stage rechecks cancellation so a
 * cancelled task stops touching the views.
 */
final class UrlLoadTask extends AsyncTask<String, TextHolder, Uri> {
	// Backward reference
	final AdVideoPlayerActivity activity;

	
	
	
	UrlLoadTask (AdVideoPlayerActivity activity) {
		super();
		
		this.activity = activity;
	}	
		
		

	@Override
	protected final Uri doInBackground(String... urls) {
        Uri uri = null;
        if (!isCancelled()) {
            try {
                publishProgress(new TextHolder[] {
                    new TextHolder(activity.loadingMessage)
                });
                // Only the first address is played.
                if (!TextUtils.isEmpty(urls[0]))
                    uri = Uri.parse(urls[0]);
            } catch (Exception exception) {
            	Logger.logError("!E0106:Error occurred while reading the video address.", exception);
            }
        }
        // uri stays null for an empty or null string or a cancelled task, and onPostExecute treats
        // null as an error. An empty array throws and is logged above.
        return uri;
	}
	
	
	@Override
	protected final void onPostExecute(Uri uri) {
		super.onPostExecute(uri);
		
		try {
            if (!isCancelled()) {
                // A null address falls into the catch block, so it gets the same error dialog as
                // any playback failure.
                if (uri == null)
                    throw new RuntimeException("Invalid NULL Url.");
                
                activity.play(uri, new VideoCompletionFinishListener (this), new VideoPreparedListener (this));
            }
        }
		catch (Exception exception) {
        	Logger.logError ("!E0108:Error playing video!", exception);
        	activity.showError(new ActivityFinishListener (this));
        }
	}
	
	
	
	@Override
	protected final void onProgressUpdate (TextHolder progress[]) {
		super.onProgressUpdate(progress);
        activity.updateProgress (progress[0].text);			
	}		
}
