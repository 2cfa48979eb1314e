/*
 * Enum with one constant, PrivacyPolicy, naming the privacy policy kind.
 */
package com.weldano.tad;

public enum PrivacyPolicyKind {
    PrivacyPolicy;
}
