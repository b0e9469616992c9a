/*
 * Gson body for an email sign up with four nested parts: credentials, names, device description
 * and consents. All fields are final and set once in the constructor, and the class has no
 * getters, so it is only written out.
 */
package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of POST /v4/auth/signup: {@code {"authenticationDetails": {...}, "userDetails": {...},
 * "deviceDetails": {...}, "consents": {"analytics": true, ...}}}.
 */
public class SignupRequest {

    @SerializedName("authenticationDetails")
    private final AuthenticationDetails mAuthenticationDetails;

    @SerializedName("userDetails")
    private final UserDetailsRequestObject mUserDetails;

    @SerializedName("deviceDetails")
    private final DeviceDetailsRequestObject mDeviceDetails;

    /**
     * Consent names become JSON keys under consents and are sent exactly as the caller built the
     * map.
     */
    @SerializedName("consents")
    private final Map<String, Boolean> mConsents;

    public SignupRequest(AuthenticationDetails authenticationDetails, UserDetailsRequestObject userDetails,
                         DeviceDetailsRequestObject deviceDetails, Map<String, Boolean> consents) {
        mAuthenticationDetails = authenticationDetails;
        mUserDetails = userDetails;
        mDeviceDetails = deviceDetails;
        mConsents = consents;
    }
}
