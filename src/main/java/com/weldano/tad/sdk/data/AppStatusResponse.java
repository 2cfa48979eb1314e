/*
 * Splits the message on commas and reads, by position, the status, app category id, banner
 * resource id, full resource id and private flag, trimming each one. A blank or missing status
 * becomes P, and so does a name that ApprovalStatus.valueOf rejects. A blank or missing string
 * field becomes the empty string. Each of these defaults is logged.
 */
package com.weldano.tad.sdk.data;

import com.weldano.tad.sdk.AdResponseXml;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.error.AdException;

/**
 * 애플리케이션 상태 응답 메시지(콤마로 분리된 문자열)를 파싱하여<br>
 * 상태, 앱 카테고리 ID, 배너/전면 리소스 ID, IsPrivate 값을 적용함.<br>
 * 
 */
public final class AppStatusResponse extends ResponseMessage{
	@Override
	public final void parse(String msg) throws AdException {
		// String.split drops trailing empty fields, so "P,12,," yields two parts. Both resource
		// ids and the flag then take the missing-field branch.
		final String[] arr = msg.split(",");
		try {
			if (arr.length > 0) {
				final String string = arr[0];
				if (AdResponseXml.isBlank(string)) {
					this.status = ApprovalStatus.P;
				} else {
					final String c = string.trim();
					try {
						// Matching is on the trimmed text, so " P " becomes P.
						this.status = ApprovalStatus.valueOf(c);
					} catch (Throwable t) {
						Logger.logError("!E0192:status code(P)", t);
						this.status = ApprovalStatus.P;
						Logger.logInfo("!E0088: there is no any application status response code in message:" + c);
					}
				}
			} else {
				this.status = ApprovalStatus.P;
				Logger.logInfo("!E0088: there is no any application status response code in message(P):" + msg);
			}
			if (arr.length > 1) {
				final String string = arr[1];
				if (AdResponseXml.isBlank(string)) {
					this.appCategoryId = "";
					Logger.logInfo("!E0089: there is no app category id:" + string);
				} else {
					this.appCategoryId = string.trim();
				}
			} else {
				Logger.logInfo("!E0089: there is no app category id:" + msg);
				this.appCategoryId = "";
			}
			if (arr.length > 2) {
				final String string = arr[2];
				if (AdResponseXml.isBlank(string)) {
					Logger.logInfo("!E0090: there is no banner resource id:" + string);
					this.bannerResourceId = "";
				} else {
					this.bannerResourceId = string.trim();
				}
			} else {
				Logger.logInfo("!E0090: there is no banner resource id");
				this.bannerResourceId = "";
			}
			if (arr.length > 3) {
				final String string = arr[3];
				if (AdResponseXml.isBlank(string)) {
					this.fullResourceId = "";
					Logger.logInfo("!E0091: there is no full resource id:" + string);
				} else {
					this.fullResourceId = string.trim();
				}
			} else {
				Logger.logInfo("!E0091: there is no full resource id");
				this.fullResourceId = "";
			}
			if (arr.length > 4) {
				final String string = arr[4];
				if (AdResponseXml.isBlank(string)) {
					this.privateFlag = "";
					Logger.logInfo("!E0144: there is the IsPrivate:" + string);
				} else {
					this.privateFlag = string.trim();
				}
			} else {
				Logger.logInfo("!E0144: there is the IsPrivate.");
				this.privateFlag = "";
			}
		} catch (Throwable t) {
			throw new AdException("!E0092: invalid response message", t);
		}
	}	
}
