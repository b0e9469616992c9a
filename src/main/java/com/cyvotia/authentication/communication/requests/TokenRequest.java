package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/auth/token, which trades a refresh token for a new token:
 * {@code {"refreshToken": s}}.
 */
public class TokenRequest {

    @SerializedName("refreshToken")
    private final String mRefreshToken;

    public TokenRequest(String refreshToken) {
        mRefreshToken = refreshToken;
    }
}
