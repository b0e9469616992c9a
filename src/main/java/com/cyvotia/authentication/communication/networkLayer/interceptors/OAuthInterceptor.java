/*
 * Adds auth headers to each request passing through this interceptor, using the token stored in
 * the shared token provider. When no token is stored, it first tries a silent refresh. If the
 * refresh also yields null, the request goes out unchanged and any 401 is left to the
 * authenticator.
 */
package com.cyvotia.authentication.communication.networkLayer.interceptors;

import com.cyvotia.authentication.communication.networkLayer.interceptors.utils.AuthenticateHeadersGenerator;
import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.authentication.model.Token;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * OkHttp interceptor for adding OAuth authorization header on retrofit calls
 */
public class OAuthInterceptor implements Interceptor {

    private TokenProvider mTokenProvider;

    public OAuthInterceptor(TokenProvider tokenProvider) {
        this.mTokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Timber.d("intercept: adding OAuth authorization header");
        Token token = mTokenProvider.getToken();
        Request request = chain.request();

        if (token == null) {
            Timber.w("intercept: token is null !!! will try to refresh token");
            if (mTokenProvider.canLoginSilently()) {
                token = mTokenProvider.refreshToken();
                if (token == null) {
                    Timber.e("intercept: token is null after refresh");
                    // Sends the original request with no auth headers instead of building them
                    // from a null token.
                    return chain.proceed(request);
                }
            } else {
                Timber.w("intercept: There's no token stored. Cannot refresh token.");
            }
        }
        // Also reached with a null token when no silent login is possible, so in that case the
        // generator receives null.
        request = AuthenticateHeadersGenerator.generateHeaders(token, request).build();
        return chain.proceed(request);
    }
}
