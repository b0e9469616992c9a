/*
 * Request body with a single field, which Gson writes under the key termsOfUseVersion.
 */
package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/auth/approveTermsOfUse: {@code {"termsOfUseVersion": s}}.
 */
public class ApproveTermOfUseRequest {

    /**
     * With default Gson settings, a null version is left out of the JSON.
     */
    @SerializedName("termsOfUseVersion")
    private final String mTermsOfUseVersion;

    public ApproveTermOfUseRequest(String termsOfUseVersion) {
        mTermsOfUseVersion = termsOfUseVersion;
    }
}
