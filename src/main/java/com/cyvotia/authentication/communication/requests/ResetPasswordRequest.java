package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/auth/resetPassword: {@code {"email": s}}.
 */
public class ResetPasswordRequest {

    @SerializedName("email")
    private final String mEmail;

    public ResetPasswordRequest(String email) {
        mEmail = email;
    }
}
