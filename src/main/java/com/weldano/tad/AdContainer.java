/*
 * Chooses and drives an ad renderer for one ad slot: either a local AdRenderManager or an object
 * of the same class name loaded from an SDK apk through DexClassLoader. The static
 * loadFullRenderer or loadBarRenderer picks the renderer from the params table. Every later call
 * (size, focus, key, touch, visibility, close) goes to renderManager when it is non-null, and
 * otherwise goes by reflection to the loaded instance. The static apkUsageCounts table, shared by
 * all containers, counts how many containers use each apk, so close can delete an outdated apk
 * once the last one is done. After close, active is false and every call does nothing.
 */
package com.weldano.tad;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.settings.SdkKey;
import com.weldano.tad.sdk.settings.AdSettingsStore;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Hosts an ad renderer: either the built-in AdRenderManager or one loaded
 * from a downloaded SDK apk and driven through reflection.
 */
public final class AdContainer {
    /**
     * Shared by every container: maps an apk path to how many containers loaded a remote renderer
     * from it. Both load methods increment it and close decrements it; e.g. two bar containers on
     * one apk give 2, and the entry is removed when close brings it to 0.
     */
    static final Hashtable apkUsageCounts = new Hashtable();
    final Handler handler;
    /**
     * Set true by loadFullRenderer and false by loadBarRenderer, so it records which kind of load
     * ran last.
     */
    Boolean fullRendererReady;
    /**
     * Cleared only by close; every notify, dispatch and setVisibility call checks it first, so a
     * closed container ignores further events and key or touch dispatch returns false.
     */
    boolean active;
    Context context;
    RelativeLayout layout;
    /**
     * When non-null, this local renderer receives every call; when null, calls go to
     * rendererInstance by reflection. Each load method either keeps or creates one, or sets it to
     * null when the remote renderer loaded.
     */
    AdRenderManager renderManager;
    /**
     * Class loaded from the apk by loadRenderer; close clears it in its remote branch.
     */
    private Class rendererClass;
    private Object rendererInstance;
    /**
     * True once a remote instance is built; loadRenderer skips loading while it is set, and any
     * reflective call that throws clears it, after which invokeRemote only logs.
     */
    boolean rendererLoaded;
    /**
     * Guards loadFullRenderer so it runs once per container; loadBarRenderer does not check it.
     */
    boolean initialized;

    static {
        // forces PrivacyPolicyKind to be initialized
        PrivacyPolicyKind.PrivacyPolicy.ordinal();
    }

    public AdContainer() {
        fullRendererReady = false;
        context = null;
        layout = null;
        renderManager = null;
        rendererLoaded = false;
        // The handler holds this container; loadBarRenderer takes message 1 from it to hand to the
        // chosen renderer.
        handler = new AdMessageHandler(this);
        active = true;
    }

    public AdContainer(final Context context) {
        this();
        this.context = context;
    }

    /**
     * Returns without waiting; the work in LayoutLoadThread runs on its own thread.
     */
    public AdContainer(final RelativeLayout view) {
        this();
        new LayoutLoadThread(this, view).start();
    }

    /**
     * Width fills the parent and height wraps the content, so the banner spans the parent's width.
     */
    protected static AdView createAdView(final Context context) {
        final AdView adView = new AdView(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return adView;
    }

    /**
     * Picks the full-screen renderer once per container. The remote one is used only when params
     * exist, the SdkVersion in params is not reported as changed, the apk at SdkApkPath exists and
     * loadRenderer succeeds (returns false) with the one-argument Context constructor; in every
     * other case a local AdRenderManager is created if none exists yet.
     */
    static void loadFullRenderer(final AdContainer container, final Context context) {
        if (!container.initialized) {
            container.initialized = true;
            container.fullRendererReady = true;
            boolean useDefault;
            if (container.params != null
                    && !AdSettingsStore.isVersionChanged((String) container.params.get(SdkKey.SdkVersion.toString()))) {
                final String apkPath = (String) container.params.get(SdkKey.SdkApkPath.toString());
                // One cache directory per SDK version, e.g. version "1.5" gives <cacheDir>/1.5;
                // DexClassLoader uses it as its output directory, so mkdirs creates it first.
                final String apkCacheDir = context.getCacheDir().getAbsolutePath() + "/"
                        + container.params.get(SdkKey.SdkVersion.toString());
                new File(apkCacheDir).mkdirs();
                // The existence check comes first, so a missing apk never reaches DexClassLoader;
                // the constructor argument is the container's context field, not the context
                // parameter.
                if (new File(apkPath).exists() && !container.loadRenderer(apkPath, apkCacheDir, new Class[]{Context.class}, new Object[]{container.context})) {
                    // counted as the bar's containers are, so that close finds the apk
                    container.apkPath = apkPath;
                    // A missing entry counts as 0, so the first container stores 1.
                    final Integer count = (Integer) apkUsageCounts.get(apkPath);
                    apkUsageCounts.put(apkPath, count == null ? 1 : count.intValue() + 1);
                    useDefault = false;
                }
                else {
                    useDefault = true;
                }
            }
            else {
                useDefault = true;
            }
            if (useDefault) {
                Logger.logInfo("2.2.default.full");
                if (container.renderManager == null) {
                    container.renderManager = new AdRenderManager(container.context);
                }
            }
            else {
                Logger.logInfo("2.2.live.full");
                // Dropping renderManager routes all later calls through invokeRemote.
                container.renderManager = null;
            }
        }
    }

    /**
     * Same selection as loadFullRenderer, but for a banner bar: the remote constructor takes the
     * layout and a handler message, and the method runs on every call without the initialized
     * guard. The layout is stored before loading because the constructor arguments read
     * container.layout.
     */
    static void loadBarRenderer(final AdContainer container, final RelativeLayout view) {
        // Message 1 from this container's handler goes to whichever renderer is chosen.
        final Message message = container.handler.obtainMessage(1);
        container.fullRendererReady = false;
        container.layout = view;
        boolean useDefault;
        if (container.params == null
                || AdSettingsStore.isVersionChanged((String) container.params.get(SdkKey.SdkVersion.toString()))) {
            useDefault = true;
        }
        else {
            final Context context = view.getContext();
            final String apkPath = (String) container.params.get(SdkKey.SdkApkPath.toString());
            final String apkCacheDir = context.getCacheDir().getAbsolutePath() + "/"
                    + container.params.get(SdkKey.SdkVersion.toString());
            new File(apkCacheDir).mkdirs();
            if (new File(apkPath).exists()) {
                // loadRenderer returns true on failure, so this branch falls back to the local
                // renderer.
                if (container.loadRenderer(apkPath, apkCacheDir, new Class[]{RelativeLayout.class, Message.class}, new Object[]{container.layout, message})) {
                    useDefault = true;
                }
                else {
                    // count the containers sharing this apk
                    container.apkPath = apkPath;
                    if (apkUsageCounts.containsKey(container.apkPath)) {
                        final Integer count = (Integer) apkUsageCounts.get(container.apkPath);
                        apkUsageCounts.put(container.apkPath, count.intValue() + 1);
                    }
                    else {
                        apkUsageCounts.put(container.apkPath, new Integer(1));
                    }
                    useDefault = false;
                }
            }
            else {
                useDefault = true;
            }
        }
        if (useDefault) {
            if (container.renderManager == null) {
                // An existing local renderer is kept; a new one is built only when none exists.
                container.renderManager = new AdRenderManager(view, message);
            }
            Logger.logInfo("2.1.default.bar");
        }
        else {
            container.renderManager = null;
            Logger.logInfo("2.2.live.bar");
        }
    }

    /**
     * Static entry to invokeRemote for callers that hold only a container; the result is passed
     * back unchanged.
     */
    static boolean callRemote(final AdContainer container, final String methodName, final Class[] args, final Object[] values) {
        return container.invokeRemote(methodName, args, values);
    }

    /**
     * Returns true when the renderer could not be loaded.
     */
    private boolean loadRenderer(final String dexPath, final String apkCacheDir, final Class args[], final Object[] values) {
        boolean result;
        // A renderer already loaded counts as success, so a second load never builds a second
        // instance.
        if (rendererLoaded) {
            result = false;
        }
        else {
            final String name = AdRenderManager.class.getName();
            // The class is looked up by AdRenderManager's own name with the system class loader as
            // parent, so the apk must hold a class of that name with a public constructor matching
            // args.
            final ClassLoader classLoader = new DexClassLoader(dexPath, apkCacheDir, null, ClassLoader.getSystemClassLoader());
            // Failure is assumed until the constructor returns; any exception in loadClass,
            // getConstructor or newInstance leaves it true.
            result = true;
            try {
                rendererClass = classLoader.loadClass(name);
                rendererInstance = rendererClass.getConstructor(args).newInstance(values);
                result = false;
                rendererLoaded = true;
            }
            catch (final Exception ex) {
                Logger.logError("!E0014: Must reinstall the latest version: SDK stop working; ", ex);
                rendererLoaded = false;
            }
        }
        return result;
    }

    /**
     * Calls a declared method of the loaded class and returns true only when the call ran without
     * throwing. Any exception clears rendererLoaded, so later calls only log until a load succeeds
     * again.
     */
    private boolean invokeRemote(final String methodName, final Class[] args, final Object[] values) {
        boolean isSuccessful = false;
        try {
            if (rendererLoaded != true) {
                Logger.logInfo("E0010: Must reinstall the latest version: SDK stop working(" + this + ")- " + methodName);
            }
            else {
                final Method method = rendererClass.getDeclaredMethod(methodName, args);
                if (method != null) {
                    isSuccessful = true;
                    // setAccessible allows non-public declared methods to be called.
                    method.setAccessible(true);
                    method.invoke(rendererInstance, values);
                }
            }
        }
        catch (final Exception ex) {
            isSuccessful = false;
            Logger.logError("!E0013: Must reinstall the latest version: SDK stop working; ", ex);
            rendererLoaded = false;
        }
        Logger.logInfo("%invoke." + methodName + ":" + rendererLoaded);
        return isSuccessful;
    }

    /**
     * Routes a new-ad request to the local renderer, or to the remote requestNew with no
     * arguments.
     */
    static void requestNew(final AdContainer container) {
        if (container.renderManager != null) {
            Logger.logInfo("%default.requestNew");
            container.renderManager.requestNew();
        }
        else {
            container.invokeRemote("requestNew", new Class[0], new Object[0]);
        }
    }

    /**
     * Invokes a method on the loaded renderer and returns its boolean result.
     */
    private boolean invokeRemoteBoolean(final String methodName, final Class[] args, final Object[] values) {
        Object result = null;
        try {
            if (rendererLoaded != true) {
                Logger.logVerbose("!E0009: Must reinstall the latest version: SDK stop working; ");
            }
            else {
                final Method method = rendererClass.getDeclaredMethod(methodName, args);
                if (method != null) {
                    method.setAccessible(true);
                    result = method.invoke(rendererInstance, values);

                }
            }
        }
        catch (final Exception ex) {
            result = null;
            Logger.logError("!E0012: Must reinstall the latest version: SDK stop working; ", ex);
            rendererLoaded = false;
        }

        // A failed call, a null result or a non-Boolean result all give false, so key and touch
        // dispatch then report the event as unhandled.
        return (result != null && result instanceof Boolean) ? ((Boolean) result).booleanValue() : false;
    }

    /**
     * Same routing as requestNew, for the house band banner.
     */
    static void renderHouseBandBanner(final AdContainer container) {
        if (container.renderManager != null) {
            Logger.logInfo("%default.renderHouseBandBanner");
            container.renderManager.renderHouseBandBanner();
        }
        else {
            container.invokeRemote("renderHouseBandBanner", new Class[0], new Object[0]);
        }
    }

    public final void loadAd() {
        // Config loading runs on ConfigLoaderThread, so this returns at once.
        new ConfigLoaderThread(this).start();
    }

    public final void loadAdWithDelay(final int delay) {
        // The delay is passed unchanged to ConfigLoaderWithDelayThread.
        new ConfigLoaderWithDelayThread(this, delay).start();
    }

    protected final void notifySizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (active) {
            if (renderManager != null) {
                renderManager.onSizeChanged(w, h, oldw, oldh);
            }
            else {
                // The remote method must declare four int parameters; reflection unboxes the boxed
                // values.
                invokeRemote("onSizeChanged", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, new Object[]{
                        w, h, oldw, oldh
                });
            }
        }
    }

    protected final void notifyWindowFocusChanged(final boolean hasFocus) {
        if (active) {
            if (renderManager != null) {
                renderManager.onWindowFocusChanged(hasFocus);
            }
            else {
                invokeRemote("onWindowFocusChanged", new Class[]{Boolean.TYPE}, new Object[]{
                        hasFocus
                });
            }
        }
    }

    protected final void notifyFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        if (active) {
            if (renderManager != null) {
                renderManager.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            }
            else {
                invokeRemote("onFocusChanged", new Class[]{Boolean.TYPE, Integer.TYPE, Rect.class}, new Object[]{gainFocus,
                        direction, previouslyFocusedRect});
            }
        }
    }

    protected final boolean dispatchKeyUp(final int keyCode, final KeyEvent event) {
        // Returns false when closed; otherwise returns the chosen renderer's answer to whether the
        // key was handled.
        return active ? (renderManager != null ? renderManager.onKeyUp(keyCode, event) :

        invokeRemoteBoolean("onKeyUp", new Class[]{Integer.TYPE, KeyEvent.class}, new Object[]{keyCode, event})) : false;
    }

    /**
     * The local branch closes and drops the AdRenderManager. The remote branch calls the remote
     * close and then decrements this apk's count. At 0 the entry is removed, and the apk is
     * deleted only if it is no longer the SdkApkPath in params, so the current SDK file stays for
     * reuse. E.g. a count of 2 becomes 1 and is stored back; a count of 1 becomes 0.
     */
    protected final void close() {
        if (active) {
            if (renderManager != null) {
                renderManager.close();
                Logger.logInfo("%default.close");
                renderManager = null;
            }
            else {
                invokeRemote("close", new Class[0], new Object[0]);
                final Integer newCount = ((Integer) apkUsageCounts.get(apkPath)).intValue() - 1;
                if (newCount.intValue() <= 0) {
                    final String sdkPath = (String) params.get(SdkKey.SdkApkPath.toString());
                    if (!sdkPath.equals(apkPath)) {
                        // the apk is no longer the current SDK and no container uses it
                        try {
                            final File file = new File(apkPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        catch (final Throwable ex) {
                            Logger.logError("E0139:failed to delete apk file:" + ex.getLocalizedMessage(), ex);
                        }
                        Logger.logInfo("@Hit R");
                    }
                    apkUsageCounts.remove(apkPath);
                }
                else {
                    apkUsageCounts.put(apkPath, newCount);
                }
                rendererClass = null;
                rendererInstance = null;
                Logger.logInfo("%invoke.close");
            }
            // Set last: a second close finds active false, so it neither calls close again nor
            // decrements the count twice.
            active = false;
        }
    }

    protected final void notifyWindowVisibilityChanged(final int visibility) {
        if (active) {
            if (renderManager != null) {
                renderManager.onWindowVisibilityChanged(visibility);
            }
            else {
                invokeRemote("onWindowVisibilityChanged", new Class[]{Integer.TYPE}, new Object[]{
                        visibility
                });
            }
        }
    }

    protected final boolean dispatchKeyDown(final int keyCode, final KeyEvent event) {
        return active ? (renderManager != null ? renderManager.onKeyDown(keyCode, event) :

        invokeRemoteBoolean("onKeyDown", new Class[]{Integer.TYPE, KeyEvent.class}, new Object[]{keyCode, event})) : false;
    }

    protected final void setVisibility(final int v) {
        if (active) {
            if (renderManager != null) {
                renderManager.setVisibility(v);
            }
            else {
                invokeRemote("setVisibility", new Class[]{Integer.TYPE}, new Object[]{
                        v
                });
            }
        }
    }

    protected final boolean dispatchTouch() {
        // Touch dispatch passes no event, so the remote onTouchEvent must take no parameters.
        return active ? (renderManager != null ? renderManager.onTouchEvent() :

        invokeRemoteBoolean("onTouchEvent", new Class[]{}, new Object[]{}))
                : false;
    }

    /**
     * Set only when a remote renderer was loaded; close uses it as the key into apkUsageCounts.
     */
    String apkPath;
    /**
     * Settings keyed by SdkKey names; both load methods read SdkVersion and SdkApkPath from it,
     * and close reads SdkApkPath.
     */
    Hashtable params;
}
