package com.cyvotia.authentication.communication.networkLayer.interceptors.utils;

import android.text.TextUtils;

import com.cyvotia.authentication.model.Token;

import okhttp3.Request;

/**
 * Adds the authorization header of a token to requests:
 * {@code Authorization: <token type> <access token>}, e.g. {@code Bearer eyJ…}.
 */
public class AuthenticateHeadersGenerator {

    public static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String DEFAULT_TOKEN_TYPE = "Bearer";

    private AuthenticateHeadersGenerator() {
    }

    /**
     * Returns a builder of the request with the token's authorization header, replacing any such
     * header the request had. Without a token (or access token) the request is left as it is.
     *
     * @param token   the token to authenticate with, may be null
     * @param request the request to authenticate
     * @return a builder of the request; call build() on it
     */
    public static Request.Builder generateHeaders(Token token, Request request) {
        Request.Builder builder = request.newBuilder();
        if (token != null && !TextUtils.isEmpty(token.getAccessToken())) {
            String type = TextUtils.isEmpty(token.getTokenType()) ? DEFAULT_TOKEN_TYPE : token.getTokenType();
            builder.header(HEADER_AUTHORIZATION, type + " " + token.getAccessToken());
        }
        return builder;
    }
}
