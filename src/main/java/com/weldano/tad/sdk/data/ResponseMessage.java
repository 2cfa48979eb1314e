package com.weldano.tad.sdk.data;

import android.text.TextUtils;

import com.weldano.tad.sdk.error.AdException;

/**
 * 광고 서버로부터 전달받은 메시지를 파싱해서, Bean 객체로 업데이트 해야 할 경우에 사용되는 추상 클래스.<br>
 * <br>
 * CSV 문자열을 분해하여 적용시켜야 함.<br>
 */
public abstract class ResponseMessage {
	/**
	 * These fields stay null until parse fills them; status and appCategoryId get defaults in the
	 * constructor.
	 */
	String privateFlag;
	ApprovalStatus status;
	String appCategoryId, bannerResourceId, fullResourceId;

	/**
	 * Defaults to status E with an empty category id, so the getters for these two never return
	 * null before a parse.
	 */
	public ResponseMessage() {
		status = ApprovalStatus.E;
		appCategoryId = "";
	}

	public ResponseMessage(final ApprovalStatus status, final String appCategoryId) {
		this.status = status;
		this.appCategoryId = appCategoryId;
	}

	/**
	 * 광고 서버로부터 받은 메시지를 Bean 객체에 적용함.
	 * 
	 * @param bean 메시지를 적용할 Bean 객체.
	 * @param msg 문자열로 표현된 콤마로 분리된 메시지.
	 * 
	 * @throws AdException
	 *             bean 또는 msg가 비어 있거나, 파싱 중에 오류가 발생한 경우에 전달됨.
	 */
	static final public void parseMessage(final ResponseMessage bean, final String msg) throws AdException {
		// Rejects a null bean and a null or empty message before delegating, so parse
		// implementations can rely on a non-empty msg.
		if (bean == null || TextUtils.isEmpty(msg)) {
			throw new AdException("!ctx == null || msg== null || msg.length()<1");
		}

		bean.parse(msg);
	}

	final public String getPrivateFlag() {
		return this.privateFlag;
	}

	/**
	 * Implementations read the comma-separated message and overwrite the fields.
	 */
	abstract void parse(final String s) throws AdException;

	final public String getBannerResourceId() {
		return this.bannerResourceId;
	}

	final public String getFullResourceId() {
		return this.fullResourceId;
	}

	final public String getAppCategoryId() {
		return this.appCategoryId;
	}

	final public ApprovalStatus getStatus() {
		return this.status;
	}
}
