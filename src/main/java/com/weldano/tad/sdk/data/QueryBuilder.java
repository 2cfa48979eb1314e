/*
 * Builds the ad request query as key=value pairs, each followed by '&'. The constructor writes the
 * fixed part once: MODE, AppID when not blank, AppCategoryID, SDK, DevName, Vendor when not empty,
 * OsName=Android and OsVer. It then lets the subclass add more through appendCustomParams.
 * buildQuery copies that part and adds Carrier and UserId when set, then Network, Cookie when set,
 * ResourceId and the subclass trailer. It stores the result for getQuery, which returns null until
 * buildQuery has run.
 */
package com.weldano.tad.sdk.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.weldano.tad.sdk.AdResponseXml;
import com.weldano.tad.sdk.Logger;

/**
 * 광고 서버 요청 쿼리 문자열을 생성함.<br>
 * <br>
 * 생성 시 고정 항목을 내부 버퍼(StringBuffer)에 누적시키고,<br>
 * queryBuffer 적용 후에, 조건부 항목에 따른 값들이 최종적으로 query 문자열에 반영될 수 있도록 함
 * 
 */
public abstract class QueryBuilder implements QueryProvider{
	private final StringBuffer queryBuffer=new StringBuffer();
	private String vendor;
	private String deviceModel;
	private String osVersion;
	private ApprovalStatus mode;
	private String appId;
	private String appCategoryId;
	private String resourceId;
	private String sdkVersion;
	String carrier;
	private String userId;
	String cookie;
	private String query;

	public QueryBuilder(final Context context,final String appId,
			final ApprovalStatus mode,
			final String appCategoryId,
			final String sdkVersion){
		this.mode=mode;
		this.appId=appId;
		this.appCategoryId=appCategoryId;
		this.sdkVersion=sdkVersion;
		this.osVersion=Build.VERSION.RELEASE;
		this.deviceModel=Build.MODEL;
		vendor=Build.MANUFACTURER;
		queryBuffer.append("MODE").append('=').append(mode);
		queryBuffer.append('&');
		if(!AdResponseXml.isBlank(appId)){
			queryBuffer.append("AppID").append('=').append(emptyIfNull(appId));
			queryBuffer.append('&');
		}
		queryBuffer.append("AppCategoryID").append('=').append(this.appCategoryId);
		queryBuffer.append('&');
		queryBuffer.append("SDK").append('=').append(this.sdkVersion);
		queryBuffer.append('&');
		queryBuffer.append("DevName").append('=').append(deviceModel);
		queryBuffer.append('&');
		if(!TextUtils.isEmpty(vendor)){
			queryBuffer.append("Vendor").append('=').append(emptyIfNull(vendor));
			queryBuffer.append('&');
		}
		queryBuffer.append("OsName").append('=').append("Android");
		queryBuffer.append('&');
		queryBuffer.append("OsVer").append('=').append(osVersion);
		queryBuffer.append('&');
		// Called from this constructor, before the subclass's own field initializers and
		// constructor body have run.
		appendCustomParams(context,queryBuffer);
	}

	/**
	 * Only called on values already checked to be non-empty, so it returns them unchanged.
	 */
	private static String emptyIfNull(String c) {
		return TextUtils.isEmpty(c)?"":c;
	}

	@Override
	public final String getQuery() {
		return query;
	}

	@Override
	public final void buildQuery(final Context context) {
		// Copying the fixed part lets repeated calls with a new carrier, user id, cookie or
		// resource id each start from the same base.
		final StringBuffer sb=new StringBuffer(queryBuffer.toString());
		if(!AdResponseXml.isBlank(carrier)){
			sb.append("Carrier").append('=').append(carrier);
			sb.append('&');
		}
		if(!AdResponseXml.isBlank(userId)){
			sb.append("UserId").append('=').append(userId);
			sb.append('&');
		}
		try {
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network getActiveNetworkInfo returns null, so the next line throws
			// and the catch writes an empty Network value.
			final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			/*if WiFi, CDMA*/
			String t = activeNetwork.getTypeName();
			String n;
			// E.g. "MOBILE" and an empty type name are both sent as WCDMA's name, while "WIFI" is
			// sent unchanged.
			if(TextUtils.isEmpty(t)){
				n=NetworkType.WCDMA.name();
			}
			else{
				n = t.toUpperCase();
				if(n.equals("MOBILE")){
					n=NetworkType.WCDMA.name();
				}
			}
			sb.append("Network").append('=').append(n);
		} catch (Exception e) {
			Logger.logVerbose("!E0064: Missing Permission:" + e.getLocalizedMessage());
			Logger.logError("!E0064: Missing Permission:", e);
			sb.append("Network").append('=').append("");
		} 
		sb.append('&');
		if(!AdResponseXml.isBlank(cookie)){
			sb.append("Cookie").append('=').append(cookie);
			sb.append('&');
		}
		// ResourceId is always written; before setResourceId has been called, StringBuffer appends
		// the text "null".
		sb.append("ResourceId").append('=').append(resourceId);
		sb.append('&');
		appendTrailer(sb);
		query=sb.toString();
	}
	
	/**
	 * 생성 시, 고정 항목 다음에 추가 항목을 적용시키기 위하여 정의함.
	 * 
	 * @param context Android Context 객체
	 * @param queryBuffer 고정 항목이 누적된 버퍼
	 */
	protected abstract void appendCustomParams(final Context context,final StringBuffer queryBuffer);

	public final void setResourceId(String id){
		this.resourceId=id;
	}
	
	/**
	 * 쿼리 생성 시, 마지막에 추가되는 항목을 적용시키기 위하여 정의함.
	 */	
	protected abstract void appendTrailer(final StringBuffer queryBuffer);

	public final void setUserId(String userId) {
		this.userId=userId;
	}
}
