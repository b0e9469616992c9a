package com.cyvotia.authentication.model;

import com.cyvotia.authentication.communication.responses.TokenResponse;

/**
 * The access token that authenticated requests carry. Kept in memory only; the refresh token that
 * came with it is stored encrypted instead.
 */
public class Token {

    private final String mAccessToken;
    private final String mTokenType;
    private final long mExpiresInSeconds;

    private Token(String accessToken, String tokenType, long expiresInSeconds) {
        mAccessToken = accessToken;
        mTokenType = tokenType;
        mExpiresInSeconds = expiresInSeconds;
    }

    /**
     * @param response a token answer of the server, not null
     */
    public static Token createFromResponse(TokenResponse response) {
        return new Token(response.getAccessToken(), response.getTokenType(), response.getExpiresIn());
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * @return the token type, e.g. "Bearer"
     */
    public String getTokenType() {
        return mTokenType;
    }

    /**
     * @return the lifetime the server gave the access token, in seconds
     */
    public long getExpiresInSeconds() {
        return mExpiresInSeconds;
    }
}
