/*
 * Shows an image banner that counts how long it has been on screen. Once a set exposure time has
 * passed, it sends a copy of a caller-supplied Message to that message's Handler, with the view's
 * parent as obj. Changes in view visibility, window visibility and window focus start and stop the
 * count. Time already shown is kept in elapsedTime, so a banner hidden part way through waits only
 * for the remaining time when shown again. In parentOnly mode the count runs only while the
 * rolling parent reported through onRollingViewVisibilityChanged is this view's parent; base and
 * alt bitmaps are swapped by orientation and by width fit.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdResourceType;
import com.weldano.tad.sdk.AdUtilities;
import com.weldano.tad.sdk.BannerEvent;
import com.weldano.tad.sdk.BannerType;
import com.weldano.tad.sdk.ImageBanner;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.data.EventSender;

public class BannerView extends ImageView implements View.OnClickListener, AdBannerView {

    /**
     * Base and alt images as last given to setImageBitmaps; onDetachedFromWindow recycles and
     * clears both.
     */
    private Bitmap bitmap, altBitmap;
    private EventSender eventSender;
    private AdResourceType resourceType;
    // 단위 mili초
    private int exposureDuration;
    /**
     * Template for the timed message: its target Handler receives the copies, and its what value
     * is used to find pending copies to remove.
     */
    private Message message;
    /**
     * showingBase tells whether the base bitmap is on screen; fixedHeight makes getLayoutParams
     * force heightPx; repeatable lets refreshTimer restart the count.
     */
    private boolean showingBase, fixedHeight, parentOnly, repeatable;
    private View rollingParent;
    private int heightPx, visibility, windowVisibility;
    /**
     * Set while a delayed copy of message is pending, which stops startTimer from posting a second
     * copy.
     */
    private volatile boolean timerRunning;
    /**
     * Both in milliseconds: startTime marks when the current visible stretch began, and
     * elapsedTime sums the visible time of earlier stretches.
     */
    private long startTime, elapsedTime;

    /**
     * Leaves eventSender null and installs no click listener, and exposureDuration stays 0 until a
     * subclass sets it; with a null message, all timer and focus event code does nothing.
     */
    protected BannerView(Context context, Message message) {
        super(context);
        repeatable = true;
        startTime = 0L;
        elapsedTime = 0L;
        setupView();
        recordStartTime();
        if (message != null) {
            this.message = message;
        }
    }

    public BannerView(Context context, EventSender eventSender, ImageBanner banner, Message message) {
        this(context, eventSender, banner, message, false);
    }

    public BannerView(Context context, EventSender eventSender, ImageBanner banner, Message message, boolean parentOnly) {
        super(context);
        repeatable = true;
        startTime = 0L;
        elapsedTime = 0L;
        this.eventSender = eventSender;
        setResourceType(banner.getSourceType());
        // Display time is converted from seconds to milliseconds, e.g. 5 becomes 5000.
        setDurationOfExposure(1000 * banner.getDisplayTime());
        setRepeatedly(banner.getEnabled());
        setupView();
        recordStartTime();
        setOnClickListener(this);
        if (message != null) {
            this.message = message;
        }
        this.parentOnly = parentOnly;
    }


    private void recordStartTime() {
        // Uses milliseconds from the monotonic nanoTime clock, so changes to the wall clock do not
        // skew exposure time.
        startTime = System.nanoTime() / 1000000L;
    }

    /**
     * With fixedSelection the caller's flag is used. Otherwise portrait (1) sets showingBase true
     * and landscape sets it false.
     */
    private void selectImage(boolean fixedSelection, boolean baseSelected) {
        int screenOrientation = screenOrientation();
        if (fixedSelection) {
            showingBase = baseSelected;
        } else {
            switch (screenOrientation) {
                case 1:
                    showingBase = true;
                    break;
                default:
                    showingBase = false;
                    break;
            }
        }
    }

    private void setupView() {
        setScaleType(ImageView.ScaleType.CENTER);
        setPadding(0, 0, 0, 0);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the shorter screen side, so heightPx is the same in portrait and landscape; a
        // 1080x1920 screen passes 1080.
        int widthHeight = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        heightPx = AdConfig.getBannerHeight(widthHeight);
    }

    private void updateTimer() {
        // The count runs only when both the view's own visibility and its window's visibility are
        // VISIBLE.
        if (visibility == VISIBLE && windowVisibility == VISIBLE) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void startTimer() {
        if ((!parentOnly || rollingParent == getParent()) && message != null) {
            Handler handler = message.getTarget();
            // elapsedTime is reset only by refreshTimer, so once it reaches exposureDuration no
            // further copy is posted until a refresh.
            if (handler != null && !timerRunning && elapsedTime < exposureDuration && getVisibility() == VISIBLE) {
                timerRunning = true;
                // The copy carries the parent as obj, which is also the key stopTimer uses to
                // remove it; the template itself is never sent.
                Message clonedMessage = Message.obtain(message);
                clonedMessage.setTarget(message.getTarget());
                clonedMessage.obj = getParent();
                recordStartTime();
                // Waits only for the remaining time, e.g. a duration of 5000 with 2000 already
                // shown waits 3000.
                handler.sendMessageDelayed(clonedMessage, exposureDuration - elapsedTime);
            }
        }
    }

    private void stopTimer() {
        if (message != null) {
            Handler handler = message.getTarget();
            if (handler != null && timerRunning) {
                timerRunning = false;
                long elapsed = System.nanoTime() / 1000000L - startTime;
                elapsedTime += elapsed;
                // Once the full duration has been reached, removal is skipped and the due message
                // is left in place.
                if (elapsedTime < exposureDuration) {
                    // Removes pending messages that match both the template's what and the current
                    // parent; a copy posted under a different parent is not matched.
                    handler.removeMessages(message.what, getParent());
                }
            }
        }
    }

    private int screenOrientation() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Returns 1 for portrait (width less than height) and 0 otherwise, including for a square
        // screen.
        return displayMetrics.widthPixels < displayMetrics.heightPixels ? 1 : 0;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams origParam = super.getLayoutParams();
        // Each read overwrites the height in the params object itself, so a single cropped image
        // keeps the banner height.
        if (fixedHeight && origParam != null) {
            origParam.height = heightPx;
        }
        return origParam;
    }

    @Override
    public void onClick(View v) {
        if (eventSender != null) {
            // The index is 1 while showingBase is set, otherwise 0.
            int imageIndex = showingBase ? 1 : 0;
            eventSender.retry(imageIndex);
            eventSender.notifyCancel();
        }
    }

    protected void setImageBitmaps(Bitmap baseBitmap, Bitmap altBitmap) {
        if (baseBitmap == null && altBitmap == null) {
            this.bitmap = null;
            this.altBitmap = null;
        } else {
            int screenOrientation = screenOrientation();
            switch (screenOrientation) {
                case 1:
                    setImageBitmap(baseBitmap);
                    selectImage(true, true);
                    break;
                // In landscape the alt image is shown when there is one, with the base image as
                // fallback; showingBase is false in both cases.
                default:
                    selectImage(true, false);
                    if (altBitmap != null) {
                        setImageBitmap(altBitmap);
                    } else {
                        setImageBitmap(baseBitmap);
                    }
            }

            // a single image is cropped to the fixed banner height
            if (baseBitmap != null && altBitmap == null) {
                setScaleType(ImageView.ScaleType.CENTER_CROP);
                fixedHeight = true;
            } else {
                setScaleType(ImageView.ScaleType.CENTER);
                fixedHeight = false;
            }

            this.bitmap = baseBitmap;
            this.altBitmap = altBitmap;
        }
    }

    protected void setRepeatedly(boolean repeat) {
        this.repeatable = repeat;
    }

    protected void setResourceType(AdResourceType sourceType) {
        resourceType = sourceType;
    }

    @Override
    public BannerType type() {
        return BannerType.Image;
    }

    @Override
    public void onDetachedFromWindow() {
        // The drawable is cleared before recycling so the view does not draw a recycled bitmap.
        setImageDrawable(null);
        AdUtilities.getInstance().recycleImage(bitmap);
        AdUtilities.getInstance().recycleImage(altBitmap);
        altBitmap = null;
        bitmap = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onRollingViewVisibilityChanged(View changedView, int viewCount) {
        rollingParent = changedView;
        // In parentOnly mode the VISIBLE passed here is ignored and the match with the parent
        // decides.
        onVisibilityChanged(changedView, VISIBLE);
        if (eventSender != null) {
            // This is true while the rolling view holds more than one banner.
            if (changedView == getParent() && viewCount > 1) {
                eventSender.notifyInitial();
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With both images present, the one whose width is nearer the new view width is shown, and
        // equal distances keep the current one; e.g. w 720, base 720 wide and alt 1280 wide give 0
        // < 560, which selects base.
        if (altBitmap != null && bitmap != null) {
            if ((altBitmap != null || bitmap != null) && !altBitmap.isRecycled() && !bitmap.isRecycled()) {
                int widthDiff = Math.abs(w - bitmap.getWidth());
                int altWidthDiff = Math.abs(w - altBitmap.getWidth());
                if (widthDiff < altWidthDiff && !showingBase) {
                    setImageBitmap(bitmap);
                    selectImage(true, true);
                } else if (widthDiff > altWidthDiff && showingBase) {
                    setImageBitmap(altBitmap);
                    selectImage(true, false);
                }

                super.onSizeChanged(w, h, oldw, oldh);
            }
        } else {
            // With one image present, that image is set and showingBase is recomputed from the
            // orientation.
            if (altBitmap != null && !altBitmap.isRecycled()) {
                setImageBitmap(altBitmap);
                selectImage(false, false);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                setImageBitmap(bitmap);
                selectImage(false, false);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // In parentOnly mode the incoming visibility is ignored, and the view counts as visible
        // only while rollingParent is its current parent.
        if (parentOnly) {
            if (rollingParent != null && rollingParent == getParent()) {
                this.visibility = VISIBLE;
            } else {
                this.visibility = INVISIBLE;
            }
        } else {
            this.visibility = visibility;
        }
        updateTimer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Focus gain and loss are reported to the message's Handler as empty messages whose what
        // is the BannerShow or BannerNotShow ordinal; the count is then resumed or paused.
        if (hasWindowFocus) {
            if (message != null) {
                Handler handler = message.getTarget();
                if (handler != null) {
                    handler.sendEmptyMessage(BannerEvent.BannerShow.ordinal());
                }
            }
            // Resumes only if the last visibility recorded by onVisibilityChanged was VISIBLE;
            // window visibility is not rechecked here.
            if (visibility == VISIBLE) {
                startTimer();
            }
        } else {
            if (message != null) {
                Handler handler = message.getTarget();
                if (handler != null) {
                    handler.sendEmptyMessage(BannerEvent.BannerNotShow.ordinal());
                }
            }
            stopTimer();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        windowVisibility = visibility;
        updateTimer();
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void refreshTimer() {
        // Only repeatable banners restart, with elapsed reset so the full duration applies again.
        // A pending message is not removed. In parentOnly mode the restart needs rollingParent to
        // be this view's parent.
        if (repeatable) {
            Logger.logInfo("@Banner.refresh");
            elapsedTime = 0L;
            timerRunning = false;
            if (!parentOnly || rollingParent == getParent()) {
                startTimer();
            }
        }
    }

    @Override
    public AdResourceType resourceType() {
        return resourceType;
    }

    @Override
    public void setDurationOfExposure(int milliseconds) {
        exposureDuration = milliseconds;
    }

    @Override
    public void setVisibility(int visibility) {
        // Routes programmatic visibility changes through onVisibilityChanged so the count follows
        // them.
        super.setVisibility(visibility);
        onVisibilityChanged(this, visibility);
    }
}
