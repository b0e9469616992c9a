package com.cyvotia.authentication.communication.networkLayer.exceptions;

import java.io.IOException;

/**
 * Thrown while refreshing the token when there is no session to refresh (no stored refresh token,
 * or the server refused it). An IOException, so it passes through OkHttp's interceptor and
 * authenticator and reaches the request's callback, where the resolvers turn it into a
 * "requires relogin" error.
 */
public class CopilotSessionException extends IOException {

    public CopilotSessionException(String message) {
        super(message);
    }
}
