/*
 * Builds the ad request query on top of QueryBuilder. configure copies the resource ID, cookie,
 * carrier, user ID and scroll direction from an AdRequestInfo. The two overridden hooks then add
 * fields to a shared StringBuffer. appendTrailer reads the context saved by appendCustomParams and
 * the position stored by configure, so configure and appendCustomParams must both run before it.
 */
package com.weldano.tad.sdk.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.weldano.tad.PrivateInfoState;
import com.weldano.tad.sdk.ScrollDirection;

import java.util.List;

public final class AdReport extends QueryBuilder {
    private Context context;
    private ScrollDirection adPosition;

    public AdReport(Context context, String appId, ApprovalStatus approvalStatus, String appCategoryId, String sdkVersion) {
        super(context, appId, approvalStatus, appCategoryId, sdkVersion);
    }

    public final void configure(AdRequestInfo dataSource, PrivateInfoState privateInfoState) {
        setResourceId(dataSource.getResourceId());
        cookie = dataSource.getCookie();
        carrier = dataSource.getCarrier();
        // A null state leaves the user ID as it was; only the two consent states shown pass on the
        // source's user ID, and any other state clears it to null.
        if (null != privateInfoState) {
            switch (privateInfoState) {
                case AgreeingOnTerms:
                case InquryToWitdrawTerms:
                    setUserId(dataSource.getUserId());
                    break;
                default:
                    setUserId(null);
                    break;
            }
        }
        adPosition = dataSource.getScrollDirection();
    }

    @Override
    protected final void appendCustomParams(Context context, StringBuffer query) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse("tstore://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        // The value is Y when at least one activity resolves a VIEW intent for that scheme, and N
        // for a null or empty list; each pair ends with '&'.
        if (null != list && list.size() > 0) {
            query.append("Tstore").append('=').append("Y");
            query.append('&');
        } else {
            query.append("Tstore").append('=').append("N");
            query.append('&');
        }
        // Kept for appendTrailer, which has no context parameter.
        this.context = context;
    }

    @Override
    protected final void appendTrailer(StringBuffer query) {
        query.append("AdPos").append('=').append(adPosition.name());
        query.append('&');

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        query.append("h").append('=').append(metrics.widthPixels);
        query.append('&');

        query.append("v").append('=').append(metrics.heightPixels);
        query.append('&');
    }
}
