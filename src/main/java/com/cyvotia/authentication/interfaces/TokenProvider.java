package com.cyvotia.authentication.interfaces;

import com.cyvotia.authentication.model.Token;

import java.io.IOException;

/**
 * Supplies the token that authenticated requests carry, shared by the OAuth interceptor and
 * authenticator.
 */
public interface TokenProvider {

    /**
     * @return the current token, null when none is held in memory
     */
    Token getToken();

    /**
     * Exchanges the stored refresh token for a new token, blocking the calling thread.
     *
     * @return the new token
     * @throws IOException a CopilotSessionException when there is no session to refresh, a
     *                     CopilotGeneralErrorException for other failures, or the network error
     */
    Token refreshToken() throws IOException;

    /**
     * @return true when a refresh token is stored
     */
    boolean canLoginSilently();
}
