/*
 * Entry point to authentication requests: it holds one AuthenticationAPI and hands it to a fresh
 * first-step builder for login, logout or signup on each call. No request is sent here; callers
 * chain through the returned builder, then call build and execute.
 */
package com.cyvotia.core.facade.impl.auth;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.auth.builders.login.LoginStepRequestBuilderImpl;
import com.cyvotia.core.facade.impl.auth.builders.login.interfaces.LoginStepRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.logout.LogoutRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.logout.LogoutRequestBuilderImpl;
import com.cyvotia.core.facade.impl.auth.builders.signup.SignupConsentRequestStepBuilderImpl;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupConsentRequestStepBuilder;
import com.cyvotia.core.facade.interfaces.AuthAccess;

public class AuthAccessImpl implements AuthAccess {

    /**
     * Shared by every builder this class creates, so all three flows reach the same API instance.
     */
    private final AuthenticationAPI mAuthenticationApi;

    public AuthAccessImpl(AuthenticationAPI authenticationApi) {
        mAuthenticationApi = authenticationApi;
    }

    @Override
    public LoginStepRequestBuilder login() {
        return new LoginStepRequestBuilderImpl(mAuthenticationApi);
    }

    @Override
    public LogoutRequestBuilder logout() {
        return new LogoutRequestBuilderImpl(mAuthenticationApi);
    }

    @Override
    public SignupConsentRequestStepBuilder signup() {
        return new SignupConsentRequestStepBuilderImpl(mAuthenticationApi);
    }
}
