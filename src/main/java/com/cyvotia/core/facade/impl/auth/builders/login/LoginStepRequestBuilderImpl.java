/*
 * First step of a login request: it picks either a credential login or a silent login, and passes
 * the same AuthenticationAPI to the chosen builder.
 */
package com.cyvotia.core.facade.impl.auth.builders.login;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.auth.builders.login.interfaces.LoginStepRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.login.interfaces.LoginWithEmailRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.login.interfaces.LoginWithExistingSessionRequestBuilder;

public class LoginStepRequestBuilderImpl implements LoginStepRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;

    public LoginStepRequestBuilderImpl(AuthenticationAPI authenticationApi) {
        mAuthenticationApi = authenticationApi;
    }

    @Override
    public LoginWithEmailRequestBuilder withEmailPassword(String email, String password) {
        // Email and password are stored as given and are not checked until the built request runs,
        // so null or empty values reach the API unchanged.
        return new LoginWithEmailRequestBuilderImpl(mAuthenticationApi, email, password);
    }

    @Override
    public LoginWithExistingSessionRequestBuilder silently() {
        return new LoginWithExistingSessionRequestBuilderImpl(mAuthenticationApi);
    }
}
