/*
 * Records whether the dialog is shown; PrivacyDialogActivity starts at DialogNotShowed.
 */
package com.weldano.tad.sdk.activity;

public enum DialogState {
	DialogShowed, DialogNotShowed;
}
