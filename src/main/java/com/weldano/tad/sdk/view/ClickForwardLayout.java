/*
 * Wraps a child, such as a close button, in a square touch area sized from the shorter screen
 * side, and forwards a click on that area to each child. getLayoutParams returns the params built
 * in the constructor, so callers add their layout rules to that same object.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public final class ClickForwardLayout extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout.LayoutParams layoutParams;

    public ClickForwardLayout(Context context) {
        super(context);
        // This field replaces whatever params a parent would assign; the table below sets its size
        // in pixels.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int screenMin = width < height ? width : height;

        // The thresholds test the shorter side, e.g. a 480x800 screen gives 91x91 and a 720x1280
        // screen gives 141x141.
        if (screenMin <= 240) {
            layoutParams.height = 56;
            layoutParams.width = 56;
        } else if (screenMin <= 320) {
            layoutParams.height = 60;
            layoutParams.width = 60;
        } else if (screenMin <= 480) {
            layoutParams.height = 91;
            layoutParams.width = 91;
        } else if (screenMin <= 600) {
            layoutParams.height = 105;
            layoutParams.width = 105;
        } else if (screenMin <= 640) {
            layoutParams.height = 82;
            layoutParams.width = 82;
        } else if (screenMin <= 768) {
            layoutParams.height = 141;
            layoutParams.width = 141;
        } else {
            layoutParams.height = 107;
            layoutParams.width = 107;
        }
        setOnClickListener(this);
    }

    @Override
    public final RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    // forwards a click on the enlarged touch area to every child
    @Override
    public final void onClick(View view) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            childView.performClick();
        }
    }
}
