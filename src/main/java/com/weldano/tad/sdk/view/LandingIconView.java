/*
 * Image view for the landing icon. At construction it fixes its own size and margins from the
 * display's shorter side, and getLayoutParams returns those params. widthHeight gives the same
 * size steps as a static, cached lookup for other code. A bitmap given to loadImage is held until
 * the view leaves its window; the view then lets go of it and asks AdUtilities to recycle it.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdUtilities;

/**
 * A landing icon sized in raw pixels from the shorter screen side, with matching top and right
 * margins.
 */
public final class LandingIconView extends ImageView {

    /**
     * Zero means not yet computed. The value is shared by all instances and never reset.
     */
    private static int cachedSize = 0;

    private Bitmap bitmap;
    private RelativeLayout.LayoutParams layoutParams;

    public LandingIconView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setAdjustViewBounds(true);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Using the shorter side keeps the icon the same size in portrait and landscape.
        int min = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        // Every branch below overwrites WRAP_CONTENT, so the width and height always end up as
        // fixed pixel counts.
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // For example, 480x800 gives min 480: a 24x24 icon, top margin 7, right margin 18.
        if (min <= 240) {
            layoutParams.height = 12;
            layoutParams.width = 12;
            layoutParams.topMargin = 4;
            layoutParams.rightMargin = 15;
        } else if (min <= 320) {
            layoutParams.height = 16;
            layoutParams.width = 16;
            layoutParams.topMargin = 4;
            layoutParams.rightMargin = 14;
        } else if (min <= 480) {
            layoutParams.height = 24;
            layoutParams.width = 24;
            layoutParams.topMargin = 7;
            layoutParams.rightMargin = 18;
        } else if (min <= 600) {
            layoutParams.height = 30;
            layoutParams.width = 30;
            layoutParams.topMargin = 8;
            layoutParams.rightMargin = 23;
        } else if (min <= 640) {
            layoutParams.height = 32;
            layoutParams.width = 32;
            layoutParams.topMargin = 8;
            layoutParams.rightMargin = 21;
        } else if (min <= 768) {
            layoutParams.height = 39;
            layoutParams.width = 39;
            layoutParams.topMargin = 10;
            layoutParams.rightMargin = 27;
        } else {
            layoutParams.height = 40;
            layoutParams.width = 40;
            layoutParams.topMargin = 11;
            layoutParams.rightMargin = 30;
        }
    }

    // size is computed once from the first screen width passed in
    public static final int widthHeight(int screenWidth) {
        // cachedSize is static, so the first positive result fixes the value for all later calls
        // whatever is passed, e.g. first 480 gives 24, and a later 800 still returns 24.
        if (cachedSize <= 0) {
            // These steps match the constructor's sizes, but here the input is whatever width the
            // caller passes, not the shorter screen side.
            if (screenWidth <= 240) {
                cachedSize = 12;
            } else if (screenWidth <= 320) {
                cachedSize = 16;
            } else if (screenWidth <= 480) {
                cachedSize = 24;
            } else if (screenWidth <= 600) {
                cachedSize = 30;
            } else if (screenWidth <= 640) {
                cachedSize = 32;
            } else if (screenWidth <= 768) {
                cachedSize = 39;
            } else {
                cachedSize = 40;
            }
        }

        return cachedSize;
    }

    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        // The same params instance is returned every time.
        return layoutParams;
    }

    protected final void loadImage(Bitmap bitmap) {
        // A null bitmap is ignored and the previous image stays.
        if (bitmap != null) {
            this.bitmap = bitmap;
            setImageBitmap(this.bitmap);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The image is cleared before recycling so the view no longer holds the freed bitmap.
        setImageBitmap(null);
        // Recycling happens only here, so a view that is detached and then attached again shows no
        // image until loadImage is called again.
        AdUtilities.getInstance().recycleImage(bitmap);
        bitmap = null;
        super.onDetachedFromWindow();
    }
}
