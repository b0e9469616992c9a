package com.cyvotia.authentication.communication.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Token answer of login, sign up, token refresh and the calls that change the user's grants:
 * {@code {"accessToken": s, "refreshToken": s, "tokenType": "Bearer", "expiresIn": n}}.
 */
public class TokenResponse {

    @SerializedName("accessToken")
    private String mAccessToken;

    @SerializedName("refreshToken")
    private String mRefreshToken;

    @SerializedName("tokenType")
    private String mTokenType;

    @SerializedName("expiresIn")
    private long mExpiresIn;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    /**
     * @return the lifetime of the access token in seconds
     */
    public long getExpiresIn() {
        return mExpiresIn;
    }
}
