/*
 * Shows a built-in house banner through BannerView's timing, with no click handling and no
 * EventSender. loadBitmapImage loads the packaged image with the screen width and hands it to
 * setImageBitmaps as the single base image. That switches the scale type from FIT_CENTER to
 * CENTER_CROP and fixes the banner height. refreshTimer sets a 60000 ms exposure before restarting
 * the count.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.AdUtilities;
import com.weldano.tad.sdk.Logger;

import java.io.IOException;

public final class HouseBannerView extends BannerView implements AdBannerView {

    private Bitmap houseBitmap;

    public HouseBannerView(Context context, Message message) {
        super(context, message);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setOnClickListener(null);
        setResourceType(AdResourceType.House);
        // The default exposure is 1000 ms; the three-argument constructor overrides it and keeps
        // repeat enabled.
        setDurationOfExposure(1000);
    }

    public HouseBannerView(Context context, Message message, int duration) {
        this(context, message);
        setDurationOfExposure(duration);
        setRepeatedly(true);
    }

    protected final void loadBitmapImage() throws IOException, InterruptedException {
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            houseBitmap = AdUtilities.getInstance().allocScaledImage("res/drawable/house_banner_1424x120.png", metrics.widthPixels);
            setImageBitmaps(houseBitmap, null);
            return;
        } catch (IOException e) {
            Logger.logError("!E0138: HouseBanner.loadBitmapImage.IOException",
                    e);
            houseBitmap = null;
            // The field is cleared and the exception rethrown, so the caller decides how to
            // recover.
            throw e;
        } catch (OutOfMemoryError e) {
            Logger.logError(
                    "!E0140: HouseBanner.loadBitmapImage.OutOfMemoryError",
                    e);
            houseBitmap = null;
            throw e;        }
    }

    @Override
    public final void onDetachedFromWindow() {
        setImageDrawable(null);
        AdUtilities.getInstance().recycleImage(houseBitmap);
        houseBitmap = null;
        // Clears BannerView's image references, so its onDetachedFromWindow finds both fields
        // null.
        setImageBitmaps(null, null);
        super.onDetachedFromWindow();
    }

    @Override
    public final void refreshTimer() {
        setDurationOfExposure(60000);
        super.refreshTimer();
    }
}
