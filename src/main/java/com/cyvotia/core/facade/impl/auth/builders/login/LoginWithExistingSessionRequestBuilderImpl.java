/*
 * Builds a silent login request that carries no credentials: the returned Executable only forwards
 * the caller's listener to the AuthenticationAPI's silentLogin call, so any result or
 * LoginSilentlyError comes from there.
 */
package com.cyvotia.core.facade.impl.auth.builders.login;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.core.facade.impl.auth.builders.login.interfaces.LoginWithExistingSessionRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class LoginWithExistingSessionRequestBuilderImpl implements LoginWithExistingSessionRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;

    /**
     * Package-private; it is reached through LoginStepRequestBuilderImpl.silently, which passes in
     * its own API instance.
     */
    LoginWithExistingSessionRequestBuilderImpl(AuthenticationAPI authenticationApi) {
        mAuthenticationApi = authenticationApi;
    }

    @Override
    public Executable<Void, LoginSilentlyError> build() {
        return new Executable<Void, LoginSilentlyError>() {
            @Override
            public void execute(RequestListener<Void, LoginSilentlyError> listener) {
                mAuthenticationApi.silentLogin(listener);
            }
        };
    }
}
