/*
 * Dialog styles: TermsAggreement restyles text and intercepts back; Alert is the default.
 */
package com.weldano.tad.sdk.view.dialog;

public enum DialogType {
    TermsAggreement,
    Alert
}
