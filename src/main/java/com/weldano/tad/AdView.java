/*
 * A RelativeLayout for app layouts that owns one AdContainer made on itself and forwards its view
 * callbacks to it. Size, focus and window visibility changes reach the container after the
 * superclass has handled them, key and touch events reach it before the default handling, and
 * detaching closes it. Either constructor works, whether the view is made in code or inflated from
 * a layout file.
 */
package com.weldano.tad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The public banner view: its AdContainer renders the band in it and gets its view events.
 */
public final class AdView extends RelativeLayout {
    private final AdContainer container;

    public AdView(final Context context) {
        super(context);
        container = new AdContainer(this);
    }

    /**
     * For an AdView in an app's layout file.
     */
    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        container = new AdContainer(this);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        container.notifySizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        container.notifyWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        container.notifyFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        container.notifyWindowVisibilityChanged(visibility);
    }

    @Override
    public void setVisibility(final int visibility) {
        // this view is the band's layout, so the renderer's own call comes back here
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            container.setVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The container sees the key first; only when it answers false does RelativeLayout's own
        // handling run.
        return container.dispatchKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return container.dispatchKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The MotionEvent itself is not passed on; the container only answers whether it took the
        // touch.
        return container.dispatchTouch() || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The container is closed on every detach from the window, not only when the activity
        // ends.
        container.close();
        super.onDetachedFromWindow();
    }
}
