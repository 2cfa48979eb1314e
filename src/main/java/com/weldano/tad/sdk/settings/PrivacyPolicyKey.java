/*
 * Names the privacy-policy rows getPrivacySettings reads; each constant's name is the database
 * key.
 */
package com.weldano.tad.sdk.settings;

public enum PrivacyPolicyKey {
	/**
	 * Privacy version
	 */
	PrivacyPolicyVersion,
	
	/**
	 * Privacy terms detail url
	 */
	PrivacyPolicyTermsDetailUrl,
	
	/**
	 * Privacy approval date
	 */
	PrivacyPolicyApprovalDate,
	
	/**
	 * privacy popup showed date
	 */
	PrivacyPolicyLastPopupDateShowed

}
