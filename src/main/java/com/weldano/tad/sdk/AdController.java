/*
 * Collects device and app details, loads banner ads and tracks SDK updates. Static state in adInfo
 * (app id, SDK version, cookie, carrier, encrypted line number, info response) is filled once by
 * initialize and shared by every instance; each instance holds its own banner, views and update
 * fields. loadBanner needs the info response, which resolveInfoResponse fetches through
 * requestInfoResponse and caches. It then prepares and parses the static session under a class
 * lock and stores the result in bannerAd. Each response cookie replaces adInfo.cookie, and destroy
 * writes it to settings on a CookieSyncThread; checkLiveUpdate acts on the update URL and version
 * recorded by the last loadBanner.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.sdk.action.ActionSource;
import com.weldano.tad.sdk.data.AdReport;
import com.weldano.tad.sdk.data.AdRequestInfo;
import com.weldano.tad.sdk.data.ApprovalStatus;
import com.weldano.tad.sdk.data.ConsentInfo;
import com.weldano.tad.sdk.data.ConsentQuery;
import com.weldano.tad.sdk.data.DefaultResponse;
import com.weldano.tad.sdk.data.EventReport;
import com.weldano.tad.sdk.data.ResponseMessage;
import com.weldano.tad.sdk.error.AdWrapperException;
import com.weldano.tad.sdk.request.AdRequest;
import com.weldano.tad.sdk.request.BaseAdRequest;
import com.weldano.tad.sdk.request.CachedAdRequest;
import com.weldano.tad.sdk.request.InappInfoRequest;
import com.weldano.tad.sdk.request.NetworkRequest;
import com.weldano.tad.sdk.request.NotifierRequest;
import com.weldano.tad.sdk.settings.AdSettingsStore;

import java.util.Iterator;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * A helper class for the banner-related request
 */
public final class AdController implements AdRequestInfo, ConsentInfo, ActionSource {

    /**
     * Request session that loads the banner ads.
     */
    private static BaseAdRequest adSession;

    /**
     * Request parameters for the banner request.
     */
    private static AdReport requestInfo;

    /**
     * Shared SDK state: app id, version, cookie and device information.
     */
    static final AdInfo adInfo = new AdInfo();

    /**
     * The last value handed over to the {@link AdLoaderManager}.
     */
    private static String lastUpdateVersion;

    /**
     * The currently loaded ad response.
     */
    private AdResponse bannerAd;

    /**
     * A boolean flag indicating whether the application is paused or not.
     */
    private boolean paused;

    /**
     * Requests the in-app info from the server.
     */
    private static InappInfoRequest infoRequest;

    /**
     * Notifier request, created lazily.
     */
    private static NotifierRequest notifierRequest;

    /**
     * Static report shared by all controllers, built lazily by getEventReport from the info
     * response cached at that moment.
     */
    private static EventReport eventReport;

    /**
     * Instances come only from create, so callers cannot subclass or build controllers another
     * way.
     */
    private AdController() {
    }

    /**
     * Enqueue the message object into the current request object.
     */
    public static void enqueueMessage(String bannerUrl,String landingUrl,int colSpan) throws AdWrapperException {
        // A CachedAdRequest is created only when no session exists yet; if loadBanner already
        // created an AdRequest, the payload goes to that session instead. Once a session exists,
        // loadBanner in test mode no longer returns false early.
        if ( adSession == null) {
            adSession = new CachedAdRequest();
        }
        adSession.withPayload(new AdResponseXml(colSpan,bannerUrl,landingUrl));
    }

    /**
     * Initializes the shared SDK state by using the given context:
     * reads the meta data, version, cookie and device information.
     *
     * @param context The application context object.
     * @return true if the state was already loaded, false after loading it.
     */
    public static boolean initialize(final Context context) {
        // Every later call returns here, so the manifest, settings and phone state are read at
        // most once per process.
        if (adInfo.loaded ) { // Don't duplicate calling
            return true;
        }
        // Set before any reading, so an exception thrown further down, such as the
        // RuntimeException below, still leaves the state marked loaded and later calls return true
        // without retrying.
        adInfo.loaded = true;
        boolean isDebugMode = false;

        // Array indexed by AdOptionKey ordinals: the id slot holds TAD_APP_ID or its fallback key,
        // the debug slot holds Tad_DEBUG_MODE, each as the raw manifest object.
        Object[] appInfo =AdResponseXml.readMetaData(context) ;

        if ( appInfo[AdOptionKey.AdId.ordinal()] !=null) {
            final String appIdMeta =appInfo[AdOptionKey.AdId.ordinal()].toString();
            // An empty id keeps whatever appId adInfo already holds.
            if (!TextUtils.isEmpty(appIdMeta)) {
               adInfo.appId=appIdMeta;
            }
        }

        adInfo.sdkVersion=AdSettingsStore.getSdkVersion(context);
        adInfo.cookie=AdSettingsStore.getCookie(context);

        // network operator and encrypted line number
        try {
            Context appContext = context.getApplicationContext();
            try{
                // Reading carrier and line number needs READ_PHONE_STATE; a SecurityException or
                // any other Throwable is only logged here and leaves the fields as they were.
                TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null ) {
                    adInfo.carrier = manager.getNetworkOperator();
                    // An empty operator string means no carrier, so both fields are cleared and
                    // the line number is read only when a carrier is present.
                    if (TextUtils.isEmpty(adInfo.carrier)) {
                        adInfo.carrier = null;
                        adInfo.userId = null;
                    } else {
                        adInfo.userId = manager.getLine1Number();
                    }
                }
            }catch(Throwable th){
                Logger.logInfo("!E0065: Requires Permission READ_PHONE_STATE: add the permission android.permission.READ_PHONE_STATE in AndroidManifest.xml");
            }

           // encrypt turns null or empty into "", so userId becomes an empty string rather than
           // null when no number was read.
           adInfo.userId= encrypt(adInfo.userId);

        } catch (Throwable th) {
            // Any failure outside the inner try clears both fields so no partial carrier or id is
            // sent.
            adInfo.carrier=null;
            adInfo.userId=null;
            Logger.logError("!E0171: failed to get id", th);
        }

        // A matching debug flag stored in settings turns debug logging on and takes precedence
        // over the manifest; otherwise the manifest value goes through Boolean.parseBoolean, so
        // anything other than "true" (any case) turns it off.
        final String debugFlag = AdSettingsStore.getDebugFlag(context);
        if ( !TextUtils.isEmpty(debugFlag) && "Alex Sample".equals(debugFlag)) {
            Logger.enableDebugLevel(true);
        } else if ( appInfo[AdOptionKey.IsDebug.ordinal()] !=null){
            final String debugMeta =appInfo[AdOptionKey.IsDebug.ordinal()].toString();
            if (!TextUtils.isEmpty(debugMeta)) {
                isDebugMode = Boolean.parseBoolean(debugMeta);
                Logger.enableDebugLevel(isDebugMode);
            }
        }

        // A SQLiteException from the logger is treated as a missing storage permission and
        // rethrown as RuntimeException, which ends initialize with adInfo.loaded already true.
        try {
            Logger.logInfo("!Version is " + adInfo.sdkVersion);
            Logger.logInfo("!App ID set to " + adInfo.appId);

        } catch (SQLiteException sqe) {
            Logger.logInfo("!E0004:Requires Permission WRITE_EXTERNAL_STORAGE: add the permission android.permission.WRITE_EXTERNAL_STORAGE in AndroidManifest.xml");
            throw new RuntimeException("!Requires Permission WRITE_EXTERNAL_STORAGE: add the permission android.permission.WRITE_EXTERNAL_STORAGE in AndroidManifest.xml");
        }
        // false tells the caller that this call did the loading.
        return false;
    }

    /**
     * Override the cookie value granted by the previous request.
     * @param cookie the value to sync in local
     */
    public static final void setCookie(final String cookie) {
        // Null or empty cookies are ignored, so a response without a cookie keeps the previous
        // value.
        if (!TextUtils.isEmpty(cookie)) {
            Logger.logInfo("$Cookie:" + cookie);
            adInfo.cookie=cookie;
        }
    }

    /**
     * Lazily fills the shared adInfo.infoResponse, with a DefaultResponse in test mode and a
     * server request otherwise. A failed request leaves the cache null, so the next call retries;
     * a successful one is reused by every instance for the rest of the process.
     */
    private ResponseMessage resolveInfoResponse(final Context context, final boolean async) {
            if (adInfo.infoResponse == null) {
                try {
                if (AdConfig.testMode) {
                    adInfo.infoResponse = new DefaultResponse();
                }else {
                    adInfo.infoResponse = requestInfoResponse(context,async);
                }
                }catch(Throwable th) {
                    Logger.logError("!E0042: SdkContext.getInfoResponse", th);
                }
            }
            return adInfo.infoResponse;
    }

    /**
     * DES-encrypts the value and returns the Base64 text produced by DesEncryptor. Null or empty
     * input, and any failure while building the key, give "". If DesEncryptor fails on its own it
     * returns null, and that null is passed through.
     */
    private static String encrypt(final String pureVal) {
        String cipherText;
        cipherText = "";

        // Nothing to encrypt
        if (TextUtils.isEmpty(pureVal)) {
            return cipherText;
        }

        try {
            // DESKeySpec uses the first 8 bytes of this array and throws InvalidKeyException when
            // there are fewer; that exception is caught below.
            byte[] bseckey = "DES_KEY_PLACEHOLDER".getBytes();
            final DESKeySpec desKS = new DESKeySpec(bseckey);
            final SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            final SecretKey seckey = skf.generateSecret(desKS);

            final DesEncryptor desObj = new DesEncryptor(seckey);
            cipherText = desObj.encrypt(pureVal);

        } catch (Throwable th) {
            Logger.logError("E0066: enc", th);
        }

        return cipherText;
    }

    /**
     * Performs a request for inapp-info and
     * returns in the ResponseMessage object.
     *
     * @return A {@link ResponseMessage} object of response-info for client
     *         application, or null if the request failed.
     */
    private ResponseMessage requestInfoResponse(final Context context, final boolean async) {
        // CONNECTED and UNKNOWN both attempt the request; DISCONNECTED or any other state returns
        // null without contacting the server.
        final NetworkInfo.State state = NetworkRequest.getNetworkState(context);
        ResponseMessage infoResponse = null;
        switch (state) {
            case CONNECTED:
            case UNKNOWN:
                // The query is filled from this controller, through its AdRequestInfo getters, and
                // from the PrivateInfo singleton.
                ConsentQuery appRequest = new ConsentQuery();
                appRequest.loadDevice(this);
                PrivateInfo pinfo= PrivateInfo.getInstance();
                appRequest.loadConsent(pinfo);

                // One static InappInfoRequest is created and reused; the finally block cancels it
                // after every attempt, success or failure.
                if (infoRequest == null) {
                    infoRequest = new InappInfoRequest();
                }
                try {
                    // Builds the URL from AdConfig.baseUrl, executes (asynchronously if asked),
                    // parses, then takes the in-app info; any exception in the chain leaves
                    // infoResponse null.
                    infoResponse = infoRequest.buildUrl(context, AdConfig.baseUrl, appRequest)
                            .execute(async).parse().getInappInfo();
                } catch (Throwable th) {
                    Logger.logError("!E0043:connection(info): failed to get the server message for Authorization", th);
                } finally {
                    infoRequest.cancel();
                }
                break;
            case DISCONNECTED:
            default:
                Logger.logWarning("!E0044: connection(info): failed to get the server message for Authorization");
                break;
        }
        return infoResponse;
    }

    /**
     * Returns a fresh AdController instance.
     *
     * @return the new AdController object created under private scope
     */
    public static final AdController create() {
        return new AdController();
    }

    /**
     * Returns the auth-server response for the client application.
     *
     * @return the ResponseMessage object that contains parsed server-response.
     */
    public static ResponseMessage currentInfoResponse() {
        // Returns the cache without requesting; null until resolveInfoResponse has succeeded once.
        return adInfo.infoResponse;
    }

    public final ResponseMessage getInfoResponse(final Context context, final boolean async) {
        // Returns the cached response, or requests it when none has been cached yet.
        return resolveInfoResponse(context, async);
    }


    public static final String getSharedCookie() {
        // Static form of getCookie for callers without a controller instance; both read the same
        // shared field.
        return adInfo.cookie;
    }

    @Override
    public final String getCookie() {
        return adInfo.cookie;
    }

    private View primaryView;

    public final void setPrimaryView(View view) {
        primaryView = view;
    }

    private ScrollDirection scrollDirection;

    @Override
    public final ScrollDirection getScrollDirection() {
        return scrollDirection;
    }

    public final void setScrollDirection(final ScrollDirection directionMode) {
        scrollDirection = directionMode;
    }

    private String resourceId;

    @Override
    public final String getResourceId() {
        return resourceId;
    }

    public final void setResourceId(final String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public final String getUserId() {
        return adInfo.userId;
    }

    @Override
    public final String getCarrier() {
        return adInfo.carrier;
    }

    @Override
    public final String getAppId() {
        return adInfo.appId;
    }

    @Override
    public final String getSdkVersion() {
        return adInfo.sdkVersion;
    }

    /**
     * Clears the static updating flag so any controller's checkLiveUpdate can start another
     * update.
     */
    protected static void resetUpdating() {
        updating = false;
    }

    /**
     * Cancels the static info, banner and notifier requests, recycles this instance's banner
     * bitmaps, then saves the cookie on a background thread. Because the requests are static, this
     * also stops a request another controller has in flight.
     */
    public final void destroy(final Context context) {
        if (infoRequest != null) {
            infoRequest.cancel();
        }
        if (adSession != null) {
            adSession.cancel();
        }

        if (notifierRequest != null) {
            notifierRequest.cancel();
        }

        clearBanner();
        // The thread reads adInfo.cookie when it runs, so a setCookie made before then is the
        // value stored.
        CookieSyncThread cookieAgent = new CookieSyncThread(context);
        cookieAgent.start();
    }

    private View previousView;

    private View currentView;

    public final void setCurrentView(View view) {
        // Shifts the old current view back one step: calls with view A then view B leave
        // previousView A and currentView B.
        previousView = currentView;
        currentView = view;
    }

    public final AdResponse getBannerAd() {
        return bannerAd;
    }

    /**
     * Loads the banner ads.
     *
     * @param context      the application context.
     * @param asynchronous
     * @return false in test mode without a request session, true otherwise.
     * @throws AdWrapperException if the network connection is not established.
     */
    public final boolean loadBanner(final Context context, final boolean asynchronous) throws AdWrapperException {
        // In test mode only a session created by enqueueMessage allows loading; without one the
        // method returns false and any existing banner is kept.
        if (AdConfig.testMode && adSession == null ) {
            return false;
        }
        if (bannerAd != null) {
            // Recycles the old banner's bitmaps before anything else, so even a load that throws
            // leaves no banner.
            clearBanner();
        }
        final NetworkInfo.State state = NetworkRequest.getNetworkState(context);
        switch (state) {
            case CONNECTED:
            case UNKNOWN:
                // the band and the full-page popup share the request session: one request at a time
                synchronized (AdController.class) {
                // The session and AdReport are built once per process and reused by later loads;
                // resolveInfoResponse may make a network request while the lock is held.
                if (adSession == null) {
                    adSession = new AdRequest();
                    ResponseMessage resp=resolveInfoResponse(context,asynchronous);
                    ApprovalStatus appStatus=resp.getStatus();
                    String categoryId = resp.getAppCategoryId();
                    requestInfo = new AdReport(context, adInfo.appId, appStatus, categoryId, adInfo.sdkVersion);
                }

                // requestInfo stays null when enqueueMessage created the session, because the
                // block above is then skipped and no request is prepared.
                if (requestInfo !=null) {
                    final PrivateInfo pi = PrivateInfo.getInstance();
                    // configure runs on every load, so this controller's current getters and the
                    // present privacy mode reach each request.
                    requestInfo.configure(this, pi.getMode());
                    adSession.prepare(context, requestInfo).execute(asynchronous).parse();
                } else {
                    adSession.parse(); // test mode: the payload set by enqueueMessage
                }


                // Read while still holding the lock, so another controller cannot change the
                // session result in between.
                bannerAd = adSession.getConfig();
                }
                if (bannerAd != null) {

                    Iterator<Banner> adBannerList = bannerAd.bannerIterator();
                    while (adBannerList.hasNext()){
                        adBannerList.next();
                    }

                    Logger.logDebug("$bannerExposureTime='" + bannerAd.getDurationTime() + "'");
                    // The response's cookie replaces the shared one unless it is empty.
                    setCookie(bannerAd.getCookie());

                    if (bannerAd == null) {
                        hasUpdate = false;
                    } else {
                        // An update is recorded only when both URL and version are non-empty. When
                        // the session returns no ad, hasUpdate keeps its value from the previous
                        // load.
                        String url = bannerAd.getSdkUrl();
                        String version = bannerAd.getSdkVersion();
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(version)) {
                            hasUpdate = true;
                            updateUrl = url;
                            updateVersion = version;
                        } else {
                            hasUpdate = false;
                        }
                    }
                }

                break;

            case DISCONNECTED: // fall through
            default:
                // Reached after the old banner was already cleared, so a disconnected load leaves
                // this controller without a banner.
                throw new AdWrapperException("!E0164: all netowrk connects are closed");
        }
            // true means a request was made, not that an ad arrived; getBannerAd may still return
            // null.
            return true;

    }

    @Override
    public final NotifierRequest getReporter() {
        // One static NotifierRequest serves all controllers; destroy cancels it.
        if (notifierRequest == null) {
            notifierRequest = new NotifierRequest();
        }
        return notifierRequest;
    }

    @Override
    public final EventReport getEventReport(final Context context) {
        // Built once from the info response cached at that time and never rebuilt.
        // adInfo.infoResponse must already be set, since its status and category id are read.
        if (eventReport == null) {
            String sdkVersion = adInfo.sdkVersion;
            ResponseMessage resp=adInfo.infoResponse;

            ApprovalStatus appStatus=resp.getStatus();
            String categoryId = resp.getAppCategoryId();
            String appId=adInfo.appId;
            Logger.logDebug("$event appstatusCode="+ appStatus + ", categoryId=" + categoryId + ", appid=" + appId);
            eventReport = new EventReport(context, appId, appStatus, categoryId, sdkVersion);
        }
        return eventReport;
    }

    /**
     * Static and volatile: true while an update started by any controller is running; cleared by
     * resetUpdating, or right away when the version is not newer.
     */
    private static volatile boolean updating = false;
    private boolean hasUpdate;

    private String updateUrl;

    private String updateVersion;

    /**
     * Starts an update only when the last load recorded one, none is running and this controller
     * is not paused. Because lastUpdateVersion is static and set before the version check, each
     * advertised version is tried once per process. Example: with sdkVersion 1.0 and updateVersion
     * 1.1, if isNewerVersion reports 1.1 as newer, an update starts; any later call with 1.1
     * returns at the equality check, even if that first attempt failed.
     */
    public final void checkLiveUpdate(final Context context) {
        if (!hasUpdate || updating || paused) {
            return;
        }
        if (TextUtils.isEmpty(lastUpdateVersion) || !lastUpdateVersion.equals(updateVersion)) {
            updating = true;
            lastUpdateVersion = updateVersion;
            if (AdLoaderManager.isNewerVersion(adInfo.sdkVersion, lastUpdateVersion)) {
                AdResourceReleaser releaser = new AdResourceReleaser(this);
                AdLoaderManager.getInstance().requestUpdate(context, updateUrl, lastUpdateVersion, releaser);
            } else {
                updating = false;
            }
        }
    }

    protected final void pause() {
        // Blocks later checkLiveUpdate calls on this controller.
        paused = true;
    }

    public final View getPrimaryView() {
        return primaryView;
    }

    public final View getPreviousView() {
        return previousView;
    }

    public final boolean hasPreviousView() {
        return previousView != null;
    }

    public final void clearBanner() {
        // Returns at once when nothing is loaded, so a second call does nothing. Otherwise it
        // recycles the bitmaps of every non-null banner before dropping the reference.
        if (bannerAd == null) {
            return;
        }
        Iterator<Banner> iter = bannerAd.bannerIterator();
        while (iter.hasNext()) {
            Banner element = iter.next();
            if (element != null) {
                element.recycleBitmaps();
            }
        }
        bannerAd = null;
    }

}
