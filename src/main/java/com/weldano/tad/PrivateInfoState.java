/*
 * Consent states; PrivateInfo fetches the policy for three of them and skips the rest.
 */
package com.weldano.tad;

/**
 * Terms of service state.
 */
public enum PrivateInfoState {
    None,

    AgreeingOnTerms,

    DisagreeTerms,

    InquryToWitdrawTerms,

    NoneNoWriting,

    InitialiPolicy;
}
