package com.cyvotia.authentication.model;

/**
 * The version of the terms of use the user approves.
 */
public class ApproveTermOfUseModel {

    private final String mTermsOfUseVersion;

    public ApproveTermOfUseModel(String termsOfUseVersion) {
        mTermsOfUseVersion = termsOfUseVersion;
    }

    public String getTermsOfUseVersion() {
        return mTermsOfUseVersion;
    }
}
