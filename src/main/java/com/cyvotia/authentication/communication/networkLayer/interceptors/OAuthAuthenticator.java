/*
 * Supplies OkHttp's handler for 401 responses. It counts the chain of prior responses to stop
 * after a second failure. Otherwise, when a silent login is possible, it gets a fresh token from
 * the token provider and rebuilds the failed request with new auth headers. Returning null tells
 * OkHttp not to retry, so the 401 goes back to the caller.
 */
package com.cyvotia.authentication.communication.networkLayer.interceptors;

import com.cyvotia.authentication.communication.networkLayer.interceptors.utils.AuthenticateHeadersGenerator;
import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.authentication.model.Token;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import timber.log.Timber;

/**
 * OkHttp Authenticator that's called when a request returns a 401 response.
 */
public class OAuthAuthenticator implements Authenticator {

    private TokenProvider mTokenProvider;


    public OAuthAuthenticator(TokenProvider tokenProvider) {
        this.mTokenProvider = tokenProvider;
    }

    /**
     * Counts this response plus each prior response linked behind it. A first 401 gives 1, and a
     * 401 on the retry gives 2, which stops the loop.
     */
    private static int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Timber.i("authenticate needed");

        if (responseCount(response) >= 2) {
            Timber.w("Stopping executing failing calls");
            // If we've failed 2 times, give up.
            return null;
        }

        if (mTokenProvider.canLoginSilently()) {
            Token newToken = mTokenProvider.refreshToken();
            return AuthenticateHeadersGenerator.generateHeaders(newToken, response.request()).build();
        } else {
            Timber.w("Token was not found");
            return null;
        }
    }
}
