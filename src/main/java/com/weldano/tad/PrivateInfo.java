/*
 * Keeps the personalised-ad consent state in a shared PrivateInfoStore and moves it through a
 * fixed sequence. initPrivateInfo loads the state from disk, or fixes it to NoneNoWriting in test
 * mode or without storage. fetchPolicy asks the server for the policy when the state needs it,
 * showPopup may build the agree/disagree dialog, and handlePolicyResponse applies the server's
 * flag and marks the store initialized. Once initialized is set, fetchPolicy and
 * handlePolicyResponse return at once and showPopup only calls its listener. The singleton also
 * answers ConsentSource and VersionSource with the stored approval time and policy version.
 */
package com.weldano.tad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdController;
import com.weldano.tad.sdk.AdResponseXml;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.Permission;
import com.weldano.tad.sdk.WebBanner;
import com.weldano.tad.sdk.action.ActionFactory;
import com.weldano.tad.sdk.data.ConsentSource;
import com.weldano.tad.sdk.data.EventSender;
import com.weldano.tad.sdk.data.PolicyQuery;
import com.weldano.tad.sdk.data.ResponseBase;
import com.weldano.tad.sdk.data.ResponseMessage;
import com.weldano.tad.sdk.data.VersionSource;
import com.weldano.tad.sdk.error.AdWrapperException;
import com.weldano.tad.sdk.request.NetworkRequest;
import com.weldano.tad.sdk.request.PrivateInfoRequest;
import com.weldano.tad.sdk.view.UpdateListener;
import com.weldano.tad.sdk.view.dialog.AlertDialogBuilder;
import com.weldano.tad.sdk.view.dialog.DialogType;
import com.weldano.tad.sdk.view.dialog.CustomAlertDialog;

/**
 * retrieve and expose private info state, with fetching policy, showing popup.
 */
public final class PrivateInfo implements ConsentSource, VersionSource {
    /**
     * The single shared instance; the private constructor prevents any other from being made.
     */
    private static final PrivateInfo instance = new PrivateInfo();
    /**
     * Static, so every caller, including the static methods, reads and writes the same state and
     * flags.
     */
    static final PrivateInfoStore store = new PrivateInfoStore();

    private PrivateInfo() {
    }

    public static final PrivateInfo getInstance() {
        return instance;
    }

    /**
     * Applies the server flag once per initialization cycle, and only when a state is stored. For
     * each state the flag decides whether the store changes and is persisted; states outside the
     * four cases change nothing.
     */
    public static void handlePolicyResponse(final ResponseMessage response) {
        if (store.initialized == true) {
            return;
        }

        // A null state returns without setting initialized, so a later call can still apply a
        // response.
        final PrivateInfoState initState = store.getState();
        if (initState == null) {
            return;
        }
        Logger.logInfo("end.private-info:" + initState);
        // A null flag becomes empty, which matches none of the S, N, V or dot checks below.
        String flag = response.getPrivateFlag();
        if (flag == null) {
            flag = "";
        }

        boolean isFileWritingNeed = false;
        boolean isNoneState = false;

        switch (initState) {
            case None:
                if (store.isPolicyResponded()) {
                    Logger.logInfo("[pa-52]None:");
                    isFileWritingNeed = true;
                }
                if (TextUtils.isEmpty(store.getHiddenUntil()) == false) {
                    Logger.logInfo("[pa-2]:DisagreeTerms:PolicyResponseCode.None");
                    isFileWritingNeed = true;
                }
                break;
            case AgreeingOnTerms:
                // Any flag containing a dot, e.g. "2.1", is stored as the policy version; plain
                // letter flags fall through to the next checks.
                if (flag.contains(".") == true) {
                    // the flag carries a policy version
                    store.getResponse().setVersion(flag);
                    Logger.logInfo("[pa-13]:AgreeingOnTerms:PolicyResponseCode.S");
                    isFileWritingNeed = true;
                }
                else if (store.isPolicyResponded()) {
                    store.setApprovalDate(null);
                    store.setHiddenUntil(null);
                    Logger.logInfo("[pa-14]:AgreeingOnTerms:PolicyResponseCode." + flag);
                    isFileWritingNeed = true;
                }
                else {
                    // No server answer: nothing is persisted, so isNoneState has no effect and the
                    // state stays AgreeingOnTerms.
                    Logger.logInfo("[pa-14]:AgreeingOnTerms:" + flag);
                    isFileWritingNeed = false;
                    isNoneState = true;
                }
                break;
            case DisagreeTerms:
                // Only S clears the approval date; any other flag leaves the disagreement
                // unchanged.
                if ("S".equals(flag) == true) {
                    store.setApprovalDate(null);
                    Logger.logInfo("[pa-1]:DisagreeTerms:PolicyResponseCode." + flag);
                    isFileWritingNeed = true;
                }
                else {
                    Logger.logInfo("[pa-15]:DisagreeTerms:" + flag);
                    isFileWritingNeed = false;
                }
                break;
            case InquryToWitdrawTerms:
                if ("N".equals(flag) == true) {
                    // withdraw
                    store.setApprovalDate(null);
                    store.setHiddenUntil(null);
                    Logger.logInfo("[pa-11]:InquryToWitdrawTerms:PolicyResponseCode.N");
                    isFileWritingNeed = true;
                    isNoneState = true;
                }
                else if ("V".equals(flag) == true) {
                    store.setApprovalDate(null);
                    store.setHiddenUntil("253402272000184");
                    Logger.logInfo("[pa-15]:InquryToWitdrawTerms:PolicyResponseCode.V");
                    isFileWritingNeed = true;
                    isNoneState = true;
                }
                else {
                    Logger.logInfo("[pa-12]:InquryToWitdrawTerms:" + flag);
                    isFileWritingNeed = false;
                }
                break;
            default:
                break;
        }

        Logger.logInfo("isFileWritingNeed:" + isFileWritingNeed);
        // The state drops to None in memory only after persist, and only on paths that write.
        if (isFileWritingNeed) {
            store.persist();
            if (isNoneState) {
                store.state = PrivateInfoState.None;
            }
        }
        // Set even when nothing was written, which blocks fetchPolicy, showPopup and any repeat of
        // this method.
        store.initialized = true;
    }

    /**
     * Checks that the app declares the permissions the SDK needs.
     */
    public static boolean checkPermissions(Context activity) {
        // A null context fails without any check; otherwise INTERNET is checked before
        // ACCESS_NETWORK_STATE, so only the first missing permission is logged.
        boolean isSuccess = true;
        if (activity == null) {
            isSuccess = false;
        }
        else {
            // The application context is used for the package lookups.
            activity = activity.getApplicationContext();
            final PackageManager packageManager = activity.getPackageManager();
            final String packageName = activity.getPackageName();

            if (AdResponseXml.hasPermission(packageName, Permission.INTERNET.getPermission(), packageManager) == false) {
                Logger.logDebug("!E0199: Permission Error: add the permission android.permission.INTERNET");
                isSuccess = false;
            }
            else if (AdResponseXml.hasPermission(packageName, Permission.ACCESS_NETWORK_STATE.getPermission(), packageManager) == false) {
                Logger.logDebug("!E0199: Permission Error: add the permission android.permission.ACCESS_NETWORK_STATE");
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    public static boolean isUnset(final String value) {
        // Null, empty and "0" count as unset; e.g. "0" gives true and "12" gives false.
        boolean result = true;
        if (TextUtils.isEmpty(value) == true) {
            result = true;
        }
        else if ("0".equals(value) == true) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Load/Init Private Info Object.
     */
    public static boolean initPrivateInfo() {
        // Returns true only when loadFromDisk does. An already initialized store, test mode and
        // missing storage all return false; the last two also mark the store initialized with
        // NoneNoWriting, so no later step contacts the server or writes.
        Logger.logInfo("@init.PrivateInfo.try");
        boolean isSuccess = true;

        if (store.initialized) {
            isSuccess = false;
        }
        else if (AdConfig.testMode == true) {
            store.state = PrivateInfoState.NoneNoWriting;
            store.initialized = true;
            isSuccess = false;
            Logger.logInfo("[pa-21].contents developer");
        }
        else {
            Logger.logInfo("@init.PrivateInfo.start");

            if (store.isStorageAvailable() == false) {
                Logger.logInfo("fail: SdkContext.ctxStatic.initData");
                store.state = PrivateInfoState.NoneNoWriting;
                store.initialized = true;
                Logger.logInfo("[pa-20].contents developer");
                isSuccess = false;
            }
            else {
                isSuccess = store.loadFromDisk();
            }
        }
        return isSuccess;
    }

    /**
     * Allows the consent popup to be requested again.
     */
    public static void clearPopupRequested() {
        // showPopup still skips when the store is initialized or popupDue is false.
        store.popupRequested = false;
    }

    public static boolean isInitialized() {
        return store.initialized;
    }

    @Override
    public final PrivateInfoState getMode() {
        return store.getState();
    }

    /**
     * Contacts the server only for the three consent states. A missing state is treated as
     * InquryToWitdrawTerms, so it connects too, while None, NoneNoWriting and InitialiPolicy skip.
     * It saves the parsed reply, or null when the network is not CONNECTED or the request fails,
     * so the store falls back to what it loaded from disk.
     */
    public final void fetchPolicy(final Context context, final AdController adController) {
        if (store.initialized == true) {
            return;
        }

        final PrivateInfoState current = store.getState();
        final PrivateInfoState state = current == null ? PrivateInfoState.InquryToWitdrawTerms : current;
        switch (state) {
            case AgreeingOnTerms:
            case DisagreeTerms:
            case InquryToWitdrawTerms:
                Logger.logInfo("[pa-23]connect");
                try {
                    if (!NetworkRequest.getNetworkState(context).equals(NetworkInfo.State.CONNECTED)) {
                        throw new AdWrapperException("!E0163:all netowrk connects are closed");
                    }
                    final PolicyQuery query = new PolicyQuery();
                    query.load(this, adController);
                    PrivateInfoRequest req = new PrivateInfoRequest();
                    try {
                        // The request is built, executed and parsed in one chain; it is cancelled
                        // after both success and failure.
                        final ResponseBase result = req.prepareUrl(context, AdConfig.baseUrl, query).execute().parse().getParsedMessage();
                        req.cancel();
                        req = null;
                        store.saveResponse(result);
                    }
                    catch (final Throwable e) {
                        Logger.logError("!E0162: connection(private): failed to get the server message for Authorization", e);
                        if (req != null) {
                            req.cancel();
                        }
                        throw new AdWrapperException("!E0169: private-info all netowrk connects are closed");
                    }
                }
                catch (final AdWrapperException e) {
                    // fall back to the state stored on disk
                    store.saveResponse(null);
                    Logger.logError("!E0166: private info properties settled from disk", e);
                }
                break;
            default:
                Logger.logInfo("[pa-60]not connect");
                break;
        }
    }

    /**
     * Shows the consent popup, or notifies the listener right away when it is not to be shown.
     */
    public final boolean showPopup(final Context context, final UpdateListener listener) {
        boolean isSuccess = true;

        // Skipped when already initialized, already requested once, or not due; the listener is
        // then called at once and false is returned.
        if (store.initialized || store.popupRequested || (store.popupDue == false)) {
            Logger.logInfo("isInit:" + store.initialized);
            Logger.logInfo("isShowInit:" + store.popupRequested);
            Logger.logInfo("isPopupShowed:" + store.popupDue);
            listener.onUpdate();
            isSuccess = false;
        }
        else {
            // Marked before the dialog is built, so a second call skips even if this one throws.
            store.popupRequested = true;
            // A dialog still held from an earlier call must be released with dismissPopup first.
            if (dialog != null) {
                throw new IllegalStateException("dialog is not null. it already has open dialog");
            }

            Logger.logInfo("[pa-27]SdkContext.show");

            // Two columns of equal weight: the left holds the agree and disagree buttons, the
            // right holds the detail button and the checkbox.
            final LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setBackgroundColor(Color.GRAY); // linear-layout 틀 설정

            // agree-linear
            final LinearLayout agreeLayout = new LinearLayout(context);
            LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            agreeParams.weight = 0.5f;
            agreeLayout.setOrientation(LinearLayout.VERTICAL);
            final Button agreeButton = new Button(context);
            agreeButton.setText("동의합니다");
            agreeLayout.addView(agreeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            final Button disagreeButton = new Button(context);
            disagreeButton.setText("동의하지 않습니다");
            agreeLayout.addView(disagreeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // agree-ended

            // site view
            final LinearLayout detailLayout = new LinearLayout(context);
            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            detailParams.weight = 0.5f;
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            final Button detailButton = new Button(context);
            detailButton.setText("상세내용 보기");
            // The detail button opens the stored response's policy URL through a popup WebBanner
            // action.
            final ResponseBase response = store.getResponse();
            final WebBanner action = new WebBanner();
            action.setPopup(true);
            action.setUrl(response.getPolicyUrl());
            final EventSender event = ActionFactory.create(context, action);
            detailButton.setOnClickListener(new ActionClickListener(event));
            detailLayout.addView(detailButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            final CheckBox chboxTimeOutClose = new CheckBox(context);
            chboxTimeOutClose.setText("15일동안 이 창 안보이기");
            chboxTimeOutClose.setTextSize(13.0f);
            detailLayout.addView(chboxTimeOutClose, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // view-ended

            content.setPadding(10, 10, 10, 5);
            content.addView(agreeLayout, agreeParams);
            content.addView(detailLayout, detailParams);

            final AlertDialogBuilder builder = new AlertDialogBuilder(context).setTitle("T ad 개인맞춤 광고서비스 이용동의").setMessage("T ad는 고객님의 성향에 맞는 맞춤형 광고 서비스를 제공하고 있습니다. 서비스 이용에 동의하지 않으실 경우, 일반 광고가 노출되며, 동의 여부에 따른 App 사용 및 기능에는 아무 영향을 미치지 않습니다.").setView(content).setType(DialogType.TermsAggreement);

            // The dialog's buttons are these two views; the disagree listener also receives the
            // checkbox.
            builder.setPositiveButton(agreeButton, new AgreeClickListener(listener));
            builder.setNegativeButton(disagreeButton, new DisagreeClickListener(chboxTimeOutClose, listener));
            // Checking the box clicks the disagree button through ToggleClickListener.
            chboxTimeOutClose.setOnCheckedChangeListener(new ToggleClickListener(disagreeButton));
            // The built dialog is kept so that dismissPopup can close it.
            dialog = builder.create();
            Logger.logInfo("[pa-34]show");
        }
        return isSuccess;
    }

    public final void fetchPolicyDefault(final Context context) {
        // Same as fetchPolicy, with no AdController passed to the policy query.
        this.fetchPolicy(context, null);
    }

    @Override
    public final long getTimestamp() {
        // The approval date is stored as a numeric string; empty or null gives 0.
        final String approvalDate = store.getApprovalDate();
        return TextUtils.isEmpty(approvalDate) ? 0 : Long.parseLong(approvalDate);
    }

    @Override
    public final String getPolicyVersion() {
        // Returns the version that handlePolicyResponse may have set from a dotted flag.
        return store.getResponse().getVersion();
    }

    /**
     * Non-null from the time showPopup builds a dialog until dismissPopup runs.
     */
    private CustomAlertDialog dialog;

    public final boolean dismissPopup() {
        boolean result = false;
        // Returns true only when a dialog was held; a second call returns false.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            result = true;
        }
        return result;
    }
}
