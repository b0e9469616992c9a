package com.cyvotia.authentication.interfaces;

import okhttp3.Authenticator;
import okhttp3.Interceptor;

/**
 * What the handlers of authenticated requests need from the authentication module: the OAuth
 * interceptor and authenticator for their HTTP client, the token provider behind both, and (from
 * {@link SessionLifeTime}) the session and user-change notifications.
 */
public interface AuthenticatorSessionProvider extends SessionLifeTime {

    /**
     * @return the interceptor that adds the authorization header to each request
     */
    Interceptor getRetrofitOAuthInterceptor();

    /**
     * @return the authenticator that refreshes the token once when the server answers 401
     */
    Authenticator getRetrofitOAuthAuthenticator();

    TokenProvider getTokenProvider();
}
