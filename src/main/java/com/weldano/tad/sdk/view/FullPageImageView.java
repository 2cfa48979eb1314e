/*
 * Shows a full page image banner and chooses between a base and an alt bitmap, by orientation when
 * the images are set and by width fit on resize. A click reports the index of the shown image to
 * the EventSender and then calls the supplied listener. start posts a ClickRunnable for this view
 * after the exposure duration. Unlike BannerView, it keeps no count based on visibility, and
 * refreshTimer and the rolling visibility callback do nothing.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.AdUtilities;
import com.weldano.tad.sdk.BannerType;
import com.weldano.tad.sdk.ImageBanner;
import com.weldano.tad.sdk.data.EventSender;

public final class FullPageImageView extends ImageView implements View.OnClickListener, AdBannerView {

    private Bitmap bitmap, altBitmap;
    private EventSender eventSender;
    private AdResourceType resourceType;
    private int exposureDuration;
    /**
     * Called with onClick(null) after the event sender has been notified; it may be null.
     */
    View.OnClickListener clickListener;
    private boolean showingBase;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the view.
     */
    private Handler handler;

    /**
     * This constructor leaves eventSender null and exposureDuration 0.
     */
    public FullPageImageView(Context context, OnClickListener clickListener) {
        super(context);
        handler = new Handler();
        initView();
        this.clickListener = clickListener;
    }

    /**
     * Passes a null banner, so resourceType stays null and exposureDuration stays 0, and start
     * posts with no delay.
     */
    public FullPageImageView(Context context, OnClickListener clickListener, EventSender eventSender) {
        this(context, null, clickListener, eventSender);
    }

    public FullPageImageView(Context context, ImageBanner imageBanner, OnClickListener clickListener, EventSender eventSender) {
        super(context);
        handler = new Handler();
        this.clickListener = clickListener;
        this.eventSender = eventSender;
        initView();
        setOnClickListener(this);
        if (imageBanner != null) {
            setResourceType(imageBanner.getSourceType());
            // One extra second is added to the display time, e.g. 3 seconds gives 4000 ms.
            setDurationOfExposure((1 + imageBanner.getDisplayTime()) * 1000);
        }
    }


    private void initView() {
        setScaleType(ImageView.ScaleType.CENTER);
        setPadding(0, 0, 0, 0);
    }

    @Override
    public final void onClick(View view) {
        if (eventSender != null) {
            // The index is 1 while the base image is shown, otherwise 0.
            int imageIndex = showingBase ? 1 : 0;
            eventSender.retry(imageIndex);
            eventSender.notifyCancel();
        }

        if (clickListener != null) {
            // The listener receives null rather than this view.
            clickListener.onClick(null);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        setImageDrawable(null);
        AdUtilities.getInstance().recycleImage(bitmap);
        AdUtilities.getInstance().recycleImage(altBitmap);
        altBitmap = null;
        bitmap = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onRollingViewVisibilityChanged(View changedView, int visibility) {}

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With both images present the nearer width wins, as in BannerView, and showingBase is set
        // directly rather than through an orientation check.
        if (altBitmap != null && bitmap != null) {
            if ((altBitmap != null || bitmap != null) && !altBitmap.isRecycled() && !bitmap.isRecycled()) {
                int widthDiff = Math.abs(w - bitmap.getWidth());
                int altWidthDiff = Math.abs(w - altBitmap.getWidth());
                if (widthDiff < altWidthDiff && !showingBase) {
                    setImageBitmap(bitmap);
                    showingBase = true;
                } else if (widthDiff > altWidthDiff && showingBase) {
                    setImageBitmap(altBitmap);
                    showingBase = false;
                }

                super.onSizeChanged(w, h, oldw, oldh);
            }
        } else {
            // With one image present, the view switches to whichever bitmap exists when
            // showingBase points at the other; e.g. with only altBitmap and showingBase true, alt
            // is shown and showingBase becomes false.
            if (altBitmap != null && showingBase && !altBitmap.isRecycled()) {
                setImageBitmap(altBitmap);
                showingBase = false;
            }
            if (bitmap != null && !showingBase && !bitmap.isRecycled()) {
                setImageBitmap(bitmap);
                showingBase = true;
            }
        }
    }

    @Override
    public final void refreshTimer() {}

    @Override
    public final AdResourceType resourceType() {
        return resourceType;
    }

    protected final int screenOrientation() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.widthPixels < displayMetrics.heightPixels ? 1 : 0;
    }

    @Override
    public final void setDurationOfExposure(int ms) {
        exposureDuration = ms;
    }

    /**
     * showingBase ends up false only when the alt bitmap is the one displayed. Unlike BannerView,
     * the scale type is always CENTER.
     */
    protected final void setImageBitmaps(Bitmap baseBitmap, Bitmap altBitmap) {
        if (baseBitmap == null && altBitmap == null) {
            bitmap = null;
            this.altBitmap = null;
        } else {
            // Portrait (1) sets the base bitmap; landscape prefers alt and falls back to base.
            switch (screenOrientation()) {
                case 1:
                    setImageBitmap(baseBitmap);
                    showingBase = true;
                    break;
                default:
                    if (altBitmap != null) {
                        setImageBitmap(altBitmap);
                        showingBase = false;
                    } else {
                        setImageBitmap(baseBitmap);
                        showingBase = true;
                    }
            }
            setScaleType(ImageView.ScaleType.CENTER);
            // The references are kept so onSizeChanged can swap images and onDetachedFromWindow
            // can recycle them.
            bitmap = baseBitmap;
            this.altBitmap = altBitmap;
        }
    }

    protected final void setResourceType(AdResourceType sourceType) {
        resourceType = sourceType;
    }

    protected final void start() {
        // The delay is exposureDuration in ms, e.g. 4000 for a 3 second display time.
        handler.postDelayed(new ClickRunnable(this), exposureDuration);
    }

    @Override
    public final BannerType type() {
        return BannerType.Image;
    }
}
