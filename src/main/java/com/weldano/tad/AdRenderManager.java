/*
 * Drives the banner band and the popups on the SDK's side. The layout constructor builds an
 * AdAsyncManager on the layout for the band, while the context constructor leaves layout and
 * manager null and can only start popups. Band calls go to the AdAsyncManager, and showFull and
 * showDialog pack the popup type and delay into an intent for AdPopupView or AdPopupActivity. The
 * view event methods do nothing and the key and touch methods answer false, leaving those events
 * to the views.
 */
package com.weldano.tad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdAsyncManager;
import com.weldano.tad.sdk.AdPopupActivity;
import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.activity.PopupType;

/**
 * The SDK's built-in renderer: runs the band banner in the app's layout and opens the popups.
 * A downloaded SDK apk may carry a class of this name that AdContainer calls by reflection,
 * so the constructors and method names and signatures must stay as they are.
 */
public final class AdRenderManager {
    /**
     * Taken from the layout in the band constructor, so popups started from a band renderer use
     * the layout's context.
     */
    private final Context context;
    private final RelativeLayout layout;
    /**
     * message 1 of AdContainer's handler: makes the container reload its renderer.
     */
    private final Message reloadMessage;
    /**
     * null in a renderer made for popups; setVisibility and close, like the two banner methods,
     * need a renderer made with the layout constructor.
     */
    private final AdAsyncManager asyncManager;

    /**
     * The band banner in the app's layout.
     */
    public AdRenderManager(final RelativeLayout layout, final Message reload) {
        this.context = layout.getContext();
        this.layout = layout;
        this.reloadMessage = reload;
        this.asyncManager = new AdAsyncManager(context, layout);
    }

    /**
     * The renderer for popups started from the context.
     */
    public AdRenderManager(final Context context) {
        this.context = context;
        this.layout = null;
        this.reloadMessage = null;
        this.asyncManager = null;
    }

    private void startPopup(final Class activity, final PopupType type, final int delay) {
        final Intent intent = new Intent(context, activity);
        // Because an ordinal is sent, reordering PopupType's constants changes what each code
        // means to the receiving activity.
        final Bundle bundles = new Bundle();
        // sent as an ordinal, read back with PopupType.fromCode
        bundles.putInt("PopupType", type.ordinal());
        bundles.putInt("delay", delay);
        intent.putExtras(bundles);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // the context may be no activity
        context.startActivity(intent);
    }

    /**
     * Shows the logo and house banner, then runs the info and ad cycle.
     */
    public void renderHouseBandBanner() {
        asyncManager.showHouseBanner();
    }

    /**
     * Starts a new banner cycle in the layout; after a reload nothing runs yet.
     */
    public void requestNew() {
        asyncManager.showHouseBanner();
    }

    public void showFull(final int delay) {
        // The full-page popup goes to AdPopupView and the consent dialog to AdPopupActivity.
        startPopup(AdPopupView.class, PopupType.FullPageBanner, delay);
    }

    public void showDialog(final int delay) {
        startPopup(AdPopupActivity.class, PopupType.PrivacyPolicyDialog, delay);
    }

    // The banner views inside the layout get the size, focus and window events themselves.

    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    }

    public void onWindowFocusChanged(final boolean hasFocus) {
    }

    public void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
    }

    public void onWindowVisibilityChanged(final int visibility) {
    }

    public void setVisibility(final int v) {
        layout.setVisibility(v);
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // false tells the caller the key was not used here.
        return false;
    }

    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return false;
    }

    public boolean onTouchEvent() {
        return false;
    }

    /**
     * Ends the band: stops its thread and clears its views.
     */
    public void close() {
        asyncManager.close();
    }
}
