/*
 * Points a banner storage location at a file in the app's private files directory, resolved
 * through the Context.
 */
package com.weldano.tad.sdk;

import android.content.Context;

final class LocalBannerSource extends StorageLocation {
    private Context context;

    private String path;

    public LocalBannerSource(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public StorageType getStorageKind() {
        return StorageType.Local;
    }

    @Override
    public String resolvePath() {
        // getFileStreamPath turns the stored relative name into an absolute path, which is then
        // saved with setPath.
        setPath(context.getFileStreamPath(path).getAbsolutePath());
        return getPath();
    }
}
