/*
 * Gson body that creates an anonymous account from an application id, the device description and
 * the consents. No credentials or names are sent, and the class has no getters, so it is only
 * serialized.
 */
package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of POST /v4/auth/signupAnonymous:
 * {@code {"applicationId": s, "deviceDetails": {...}, "consents": {...}}}.
 */
public class SignupAnonymousRequest {

    @SerializedName("applicationId")
    private final String mApplicationId;

    @SerializedName("deviceDetails")
    private final DeviceDetailsRequestObject mDeviceDetails;

    /**
     * Each map key becomes a field name inside the consents object, e.g. {"analytics": true}.
     */
    @SerializedName("consents")
    private final Map<String, Boolean> mConsents;

    public SignupAnonymousRequest(String applicationId, DeviceDetailsRequestObject deviceDetails,
                                  Map<String, Boolean> consents) {
        mApplicationId = applicationId;
        mDeviceDetails = deviceDetails;
        mConsents = consents;
    }
}
