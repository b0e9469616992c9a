package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of POST /v4/auth/consent: {@code {"consents": {"analytics": b, ...}}}.
 */
public class SetConsentRequest {

    @SerializedName("consents")
    private final Map<String, Boolean> mConsents;

    public SetConsentRequest(Map<String, Boolean> consents) {
        mConsents = consents;
    }
}
