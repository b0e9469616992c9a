package com.cyvotia.core.network.responses.errors;

import com.google.gson.annotations.SerializedName;

/**
 * Body of every non-2xx answer of the server:
 * {@code {"errorCode": 401, "reason": "auth.unauthorized", "message": "…"}}. The error code equals
 * the HTTP status; the reason is one of the strings ErrorResolver compares.
 */
public class ServerError {

    /**
     * -1 when the body carries no code, the sentinel ErrorResolver checks for.
     */
    @SerializedName("errorCode")
    private int mErrorCode = -1;

    @SerializedName("reason")
    private String mErrorReason;

    @SerializedName("message")
    private String mErrorMessage;

    public ServerError() {
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorReason() {
        return mErrorReason;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
