/*
 * Downloads an SDK update on its own thread. It streams the file at downloadUrl into a path given
 * by the storage location. Only when the whole body is written does it record the new version and
 * file path in the settings store. Unless run() stops before its try block, the optional
 * onComplete releaser then runs whether or not the download worked.
 */
package com.weldano.tad.sdk;

import android.content.Context;

import com.weldano.tad.sdk.settings.AdSettingsStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * It represents a downloader to transport an update of Ad Banner SDK from a Server.
 */
final class UpdateDownloader extends Thread {
	
	private String downloadUrl;
	private String version;
	private Context context;
	private StorageLocation location;
	/**
	 * Left null when built through the private constructor, which is why it is checked before use.
	 */
	private AdResourceReleaser onComplete;
    
    private UpdateDownloader(Context context, 
            StorageLocation location, String downloadUrl, String version) {
		
    	this.location = location;
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.version = version;
	}
    
    /**
     * @see #UpdateDownloader(Context, StorageLocation, String, String)
     * @param onComplete released after the download attempt
     */
    public UpdateDownloader(Context context, 
            StorageLocation location, String downloadUrl, String version, AdResourceReleaser onComplete) {
    	this(context, location, downloadUrl, version);
    	this.onComplete = onComplete;
    }
	
	//
	// Override
	//
	
	@Override
	public final void run() {
		URL url;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		
		// Copies in 1 KB chunks, so memory use stays flat whatever the file size.
		final byte[] buf = new byte[1024];
		int readBytes = 0;
		boolean completed = false;
		
		// Both are read before the try, so a failure here is thrown out of run() and the releaser
		// is not called.
		final String fullPath = location.resolvePath();
		final StorageType type = location.getStorageKind();
		
		try {
	        url = new URL(this.downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			
			{
			    File file;
			    switch (type) {
                case Sdcard:
			    	// Sdcard writes to the exact path, replacing any old file.
			    	file = new File(fullPath);
	                if (file.exists()) {
	                    file.delete();
	                }
	                fos = new FileOutputStream(file, false);
                    break;
                default:
                    // Other storage keeps only the last path segment in app-private files, so a
                    // path ending in /upd/sdk.apk is written as sdk.apk.
                    file = context.getFileStreamPath(new File(fullPath).getName());
                    if( file.exists()) {
                        file.delete();
                    }
                    fos = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);
                    break;
                }
			}
			
			is = new BufferedInputStream(url.openStream());
			
			// read returns -1 at end of stream; each chunk is written with its real length, so a
			// short last read is not padded.
			while( (readBytes = is.read(buf)) != -1) {
				fos.write(buf, 0, readBytes);
			}
			
			fos.flush();
			
            Logger.logInfo("*live downloaded complete");
            // Set only after every chunk is written and flushed; any exception leaves it false.
            completed = true;
		} catch (Exception e) {
		    Logger.logError("!E0048: failed to download new sdk version", e);
        } finally {
			// Each close has its own try, so one failing close does not skip the others.
			if (fos != null) {
				try{fos.close();}catch(Exception e){}				
			}
			if (is != null) {
				try{is.close();}catch(Exception e){}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		// The new version is recorded only after a successful download.
		if (completed) {
			AdSettingsStore.setSdkVersion(this.context, this.version);
			// The stored path is fullPath as given, for both storage types.
			AdSettingsStore.setSdkApkPath(this.context, fullPath);
			Logger.logInfo("!storage type:" + type);
			Logger.logInfo("!installed path:" + fullPath);
		}
		
		if (this.onComplete != null) {
			this.onComplete.release();
		}
		
	}
}
