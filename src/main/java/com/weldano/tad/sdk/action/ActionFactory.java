/*
 * Turns a banner's element into an EventSender action that, when executed, opens a web page, a
 * popup, the dialer, a video screen or an app-store link. The element's ActionType picks the
 * concrete subclass. An empty URL or phone number, or an unhandled type, yields null instead of an
 * action. The three-argument form also copies reporting data, resource ID and carrier from an
 * ActionSource, and attaches the user ID only when the shared PrivateInfo mode allows it.
 */
package com.weldano.tad.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.weldano.tad.PrivateInfo;
import com.weldano.tad.PrivateInfoState;
import com.weldano.tad.sdk.AppDownloadAd;
import com.weldano.tad.sdk.Banner;
import com.weldano.tad.sdk.BannerElement;
import com.weldano.tad.sdk.CallBanner;
import com.weldano.tad.sdk.MediaBanner;
import com.weldano.tad.sdk.WebBanner;
import com.weldano.tad.sdk.data.EventSender;

public final class ActionFactory {
	/**
	 * Factory method for create EventSender. 
	 */
	public static EventSender create(Context context, BannerElement source) {
		// In this element-only variant, only Web elements produce an action, and it is built
		// without a campaign key or notify URL, so the tracked URL gets no campaign parameter;
		// every other type returns null.
		if (source == null) return null;
		EventSender event = null;
		final ActionType type = source.getType();
		switch (type) {
		case Web:
			// The cast assumes an element reporting Web is a WebBanner; a mismatch throws
			// ClassCastException.
			WebBanner banner = (WebBanner)source;
			final String url = banner.getUrl();
			if (TextUtils.isEmpty(url)) {
				event = null;
			} else {
				if (banner.isPopup()) {
					event = new PopupAction(context, null, url, null, banner.getHeightOfLandscape(), banner.getHeightOfPortrait());
				} else {
					event = new TrackedWebAction(context, null, url, null);
				}
			}
			break;
		case Call:
			event = null;
			break;
		case Map:
			event = null;
			break;
		case Media:
			event = null;
			break;
		case Image:
			event = null;
			break;
		case AppDl:
			event = null;
			break;
		default:
			event = null;
		}
		
		return event;
	}
	
	/**
	 * Factory method for create EventSender. 
	 * EventReport will set from source.
	 */
	public static EventSender create(Context context, ActionSource source, final Banner banner) {
		// Only the first element decides the action, and a banner with no elements yields null.
		BannerElement firstElement = banner.firstElement();
		if (firstElement == null) return null;
		
		EventSender event = null;
		final ActionType actionType = firstElement.getType();
		switch (actionType) {
		case Web:
			firstElement = banner.firstElement();
			// The ads ID is passed as the campaign key.
			final String cid = banner.getAdsId();
			final String notifyUrl = banner.getNotifyUrl();
			WebBanner webBanner = ((WebBanner)firstElement);
			final String link = webBanner.getUrl();
			if (TextUtils.isEmpty(link)) {
				event = null;
			} else {
				if (webBanner.isPopup()) {
					// The popup keeps the campaign key for its tracked URL and receives both
					// orientation heights.
					event = new PopupAction(context, cid, link, notifyUrl, webBanner.getHeightOfLandscape(), webBanner.getHeightOfPortrait());
				} else {
					event = new TrackedWebAction(context, cid, link, notifyUrl);
				}
			}
			break;
		case Call:
			firstElement = banner.firstElement();
			final String notifyUrlCall = banner.getNotifyUrl();
			CallBanner callBanner = (CallBanner) firstElement;
			final String telNo = callBanner.getPhoneNumber();
			if (TextUtils.isEmpty(telNo)) {
				event = null;
			} else {
				event = new CallAction(context, telNo, notifyUrlCall);
			}
			break;
		case Map:
			event = null;
			break;
		case Media:
			firstElement = banner.firstElement();
			final String notifyUrlMedia = banner.getNotifyUrl();
			MediaBanner mediaBanner = (MediaBanner) firstElement;
			final String location = mediaBanner.getUrl();
			if (TextUtils.isEmpty(location)) {
				event = null;
			} else {
				event = new MediaAction(context, location, notifyUrlMedia);
			}
			break;
		case Image:
			event = null;
			break;
		case AppDl:
			firstElement = banner.firstElement();
			final String notifyUrlAppDl = banner.getNotifyUrl();
			AppDownloadAd appDlAd = (AppDownloadAd) firstElement;
			final String linkAppDl = appDlAd.getLandingUrl();
			if (TextUtils.isEmpty(linkAppDl)) {
				event = null;
			} else {
				// App-download landing URLs go to TStoreAction, which is constructed with type Web
				// rather than AppDl.
				event = new TStoreAction(context, linkAppDl, notifyUrlAppDl);
			}
			break;
		default:
			event = null;
		}
		
		// With no source, the action is returned without a reporter, report, resource ID, carrier
		// or user ID.
		if (source == null || event == null) return event;

		// --- Set EventReport --------------------------------------
		event.setReporter(source.getReporter());
		event.setReport(source.getEventReport(context));
		
		// --- Set Action Info
		event.setResourceId(source.getResourceId());
		event.setCarrier(source.getCarrier());

		PrivateInfoState state = PrivateInfo.getInstance().getMode();
		// With no privacy mode set, the user ID is left as EventSender initialised it.
		if (state == null) return event;
		
		// Privacy Policy status
		switch (state) {
			// Only these two states pass the user ID through; every other state explicitly clears
			// it to null.
			case AgreeingOnTerms:
			case InquryToWitdrawTerms:
				event.setUserId(source.getUserId()); break;
			default:
				event.setUserId(null);
		}

		return event;
	}
	
}
