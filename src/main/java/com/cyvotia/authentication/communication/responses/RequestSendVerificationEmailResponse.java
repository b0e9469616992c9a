package com.cyvotia.authentication.communication.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /v4/auth/requestSendVerificationEmail:
 * {@code {"emailSent": b, "retryAfterInSeconds": n}}; when no mail was sent, the seconds tell when
 * to ask again.
 */
public class RequestSendVerificationEmailResponse {

    @SerializedName("emailSent")
    private boolean mEmailSent;

    @SerializedName("retryAfterInSeconds")
    private int mRetryAfterInSeconds;

    public boolean isEmailSent() {
        return mEmailSent;
    }

    public int getRetryAfterInSeconds() {
        return mRetryAfterInSeconds;
    }
}
