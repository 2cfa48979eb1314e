/*
 * Places a named file in an "inappad" folder on external storage.
 */
package com.weldano.tad.sdk;

import android.os.Environment;

import java.io.File;

final class ExternalStorageLocation extends StorageLocation {
	
	private String fileName;

    public ExternalStorageLocation(String name) {
        this.fileName = name;
    }

	/**
	 * Creates the folder if missing. If it neither exists nor can be made, it falls back to the
	 * storage root. With name "T_AD_1.3.tad" it gives "<external>/inappad/T_AD_1.3.tad". The
	 * result is stored, so getPath returns it until the next call.
	 */
	public final String resolvePath() {
		String path = null;

		File file = new File(Environment.getExternalStorageDirectory(), "inappad");
		if(file.exists())
			path = file.getAbsolutePath();
		else if(file.mkdir())
			path = file.getAbsolutePath();

		if(path == null)
			path = Environment.getExternalStorageDirectory().getAbsolutePath();

		StringBuffer buffer = new StringBuffer(path).append('/').append(fileName);
		setPath(buffer.toString());

		return getPath();
	}

    public final StorageType getStorageKind() {
        return StorageType.Sdcard;
    }
}
