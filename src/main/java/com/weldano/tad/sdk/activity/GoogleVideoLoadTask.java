/*
 * Turns a VideoId into a playable address on the video server with site_id=google, then sets that
 * address up in the player activity's VideoView with completion, prepared and error listeners.
 * doInBackground builds the address and publishes the token and loading messages along the way.
 * onProgressUpdate shows each message. onPostExecute, on the main thread, starts playback or shows
 * a modal error dialog. All view state belongs to the AdVideoPlayerActivity the task holds.
 */
package com.weldano.tad.sdk.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.MediaController;
import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.Logger;

/**
 * Resolves the video address in the background, shows progress text on the UI thread, then starts
 * playback; each stage rechecks cancellation so a cancelled task stops touching the views.
 */
final class GoogleVideoLoadTask extends AsyncTask<VideoId, TextHolder, Uri> {
	// Backward reference
	final AdVideoPlayerActivity activity;

	
	
	
	GoogleVideoLoadTask (AdVideoPlayerActivity activity) {
		super();
		
		this.activity = activity;
	}	
		
		

	/**
	 * Returns null if cancelled between steps; an exception is logged and any address already
	 * built is still parsed.
	 */
	private Uri resolveVideoUrl (VideoId videoIds[]) {
        Uri uri = null;
        if (!isCancelled()) {
            String urlString = null;
            try {
                // The first message is published before any work, so the status text changes even
                // if the task is cancelled right afterwards.
                publishProgress(new TextHolder[] {
                    new TextHolder(activity.googleTokenMessage)
                });
                if (isCancelled())
                    return null;
                
                // Only the first argument is read; an empty array throws, is caught below and
                // leaves a null result.
                String videoId = videoIds[0].getId();
                // For example, an id of abc gives videoUrl?site_id=google&video_id=abc, where
                // videoUrl comes from AdConfig.
                urlString = AdConfig.videoUrl + "?site_id=google";
                urlString = urlString + "&video_id=" + videoId;               
                
                if (isCancelled())
                    return null;
                publishProgress(new TextHolder[] {
                    new TextHolder(activity.loadingMessage)
                });  
            } catch (Exception exception) {
            	Logger.logError("!E0109:Error occurred while retrieving information from YouTube."
            			, exception);
            }

            // A null id still gives a non-empty address ending in video_id=null, because string
            // concatenation writes null as text.
            if (!TextUtils.isEmpty(urlString))
                uri = Uri.parse(urlString);
        }
        return uri;
    }

	@Override
	protected final Uri doInBackground(VideoId... videoIds) {
		return this.resolveVideoUrl (videoIds);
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
                
                // A cancel between stages leaves the earlier steps in place, for example the URI
                // set but no controller attached, and playback never starts.
                activity.videoView.setVideoURI (uri);
                
                if (!isCancelled()) {
	                activity.videoView.setOnCompletionListener (new VideoCompletionListener (this));
	                
	                if (!isCancelled()) {
	                	activity.mediaController = new MediaController (activity.activity);
	                	activity.videoView.setMediaController (activity.mediaController);
	                	// show(0) keeps the controller on screen until it is hidden, instead of
	                	// fading after a timeout.
	                	activity.mediaController.show(0);
	                	activity.videoView.setKeepScreenOn (true);
	                	
	                	activity.videoView.setOnPreparedListener (new MediaPreparedListener (this));
	                	
	                	if (!isCancelled()) {
	                		activity.videoView.requestFocus();
	                		activity.videoView.start();
	                	}
	                }
                }
            }
        }
		catch (Exception exception) {
        	Logger.logError ("!E0110:Error playing video!", exception);
        	AlertDialog.Builder builder = new AlertDialog.Builder (activity.activity);
        	builder.setTitle (activity.errorTitle);
        	builder.setCancelable (false);
        	builder.setMessage (activity.errorMessage);
        	// The dialog cannot be cancelled, so this button is the only way out; it finishes the
        	// activity.
        	builder.setPositiveButton(activity.activity.getResources().getString(android.R.string.ok)
        				, new VideoErrorDialogListener (this));
        	builder.create().show();
        }
	}
	
	
	
	@Override
	protected final void onProgressUpdate (TextHolder progress[]) {
		super.onProgressUpdate(progress);
        // Every publishProgress call in this task sends exactly one holder, so reading the first
        // element shows the whole batch.
        activity.updateProgress (progress[0].text);			
	}		
}
