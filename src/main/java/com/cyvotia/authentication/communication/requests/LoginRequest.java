/*
 * Gson body for an email and password login that nests the credentials and the device description
 * as two JSON objects. The device part reads the OS, model and app version when it is constructed.
 */
package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/auth/login:
 * {@code {"authenticationDetails": {...}, "deviceDetails": {...}}}.
 */
public class LoginRequest {

    @SerializedName("authenticationDetails")
    private final AuthenticationDetails mAuthenticationDetails;

    @SerializedName("deviceDetails")
    private final DeviceDetailsRequestObject mDeviceDetails;

    public LoginRequest(AuthenticationDetails authenticationDetails, DeviceDetailsRequestObject deviceDetails) {
        mAuthenticationDetails = authenticationDetails;
        mDeviceDetails = deviceDetails;
    }
}
