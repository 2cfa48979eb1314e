/*
 * Resolves a VideoId to a video-server address in the background and starts playback in the player
 * activity. For a PlaylistId, fetchLatestVideoId first makes a blocking GET and takes the trimmed
 * UTF-8 body as the video id; any other VideoId uses its own id. resolveVideoUrl publishes a
 * message at each stage, onProgressUpdate shows it, and onPostExecute on the main thread passes
 * the address to the activity's play method or shows its error dialog.
 */
package com.weldano.tad.sdk.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a YouTube video (ytv) or the latest video of a playlist (ytpl) through the video server
 * in the background, shows progress text on the UI thread, then starts playback; each stage
 * rechecks cancellation so a cancelled task stops touching the views.
 */
final class VideoLoadTask extends AsyncTask<VideoId, TextHolder, Uri> {
	// Backward reference
	final AdVideoPlayerActivity activity;

	
	
	
	VideoLoadTask (AdVideoPlayerActivity activity) {
		super();
		
		this.activity = activity;
	}	
		
		

	/**
	 * Asks the video server for the latest video of the playlist; the answer's text is the video
	 * id.
	 */
	private String fetchLatestVideoId (VideoId playlist) throws IOException {
		// For example, playlist PL1 with user u1 gives
		// videoUrl?site_id=youtube&playlist_id=PL1&user=u1; with no user the user parameter is
		// left off.
		String urlString = AdConfig.videoUrl + "?site_id=youtube&playlist_id=" + playlist.getId();
		if (!TextUtils.isEmpty(playlist.getDetail()))
			urlString = urlString + "&user=" + playlist.getDetail();
		
		String videoId = null;
		// The body is copied in 512-byte chunks into a buffer that grows as needed, so a longer
		// answer is still read in full.
		byte[] buff = new byte[512];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
		InputStream is = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urlString).openConnection();
			// Connecting and each read give up after 10000 ms by throwing, and resolveVideoUrl
			// logs that exception.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			
			// Any status other than 200 throws, so an error page is never taken as a video id.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("playlist: HTTP " + connection.getResponseCode());
			is = new BufferedInputStream(connection.getInputStream());
			int length;
			// With a non-empty buffer, read blocks until it returns at least one byte or -1 at the
			// end, so the loop drains the whole body.
			while ((length = is.read(buff)) > 0) {
				bos.write(buff, 0, length);
			}
			// Trimming drops surrounding whitespace such as a trailing newline. An empty body
			// gives an empty id, and that id produces no address.
			videoId = bos.toString("UTF-8").trim();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return videoId;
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
                // Only the first argument is read; an empty array throws, is caught below and
                // leaves a null result.
                String videoId = videoIds[0].getId();
                // Only the runtime type decides this: a plain VideoId or a YouTubeVideoId is
                // played by its own id.
                if (videoIds[0] instanceof PlaylistId) {
                    publishProgress(new TextHolder[] {
                        new TextHolder(activity.playlistMessage)
                    });
                    videoId = fetchLatestVideoId(videoIds[0]);
                    if (isCancelled())
                        return null;
                }
                
                publishProgress(new TextHolder[] {
                    new TextHolder(activity.tokenMessage)
                });
                if (isCancelled())
                    return null;
                
                // An empty id, for example from a playlist that answered with nothing, leaves
                // urlString null. The method then returns null and onPostExecute shows the error
                // dialog.
                if (!TextUtils.isEmpty(videoId))
                    urlString = AdConfig.videoUrl + "?site_id=youtube&video_id=" + videoId;
                
                if (isCancelled())
                    return null;
                publishProgress(new TextHolder[] {
                    new TextHolder(activity.loadingMessage)
                });  
            } catch (Exception exception) {
            	Logger.logError("!E0111:Error occurred while retrieving information from YouTube."
            			, exception);
            }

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
                
                // The prepared listener hides the progress bar and status text once the player is
                // ready.
                activity.play(uri, new MediaCompletionListener (this), new VideoLoadPreparedListener (this));
            }
        }
		catch (Exception exception) {
        	Logger.logError ("!E0112:Error playing video!", exception);
        	activity.showError(new FinishClickListener (this));
        }
	}
	
	
	
	@Override
	protected final void onProgressUpdate (TextHolder progress[]) {
		super.onProgressUpdate(progress);
        activity.updateProgress (progress[0].text);			
	}		
}
