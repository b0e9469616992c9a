/*
 * Holds the credentials and the AuthenticationAPI until build is called, then returns an
 * Executable that wraps them in a LoginDetailsModel and passes the caller's listener straight to
 * the API's login call.
 */
package com.cyvotia.core.facade.impl.auth.builders.login;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.LoginDetailsModel;
import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.core.facade.impl.auth.builders.login.interfaces.LoginWithEmailRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class LoginWithEmailRequestBuilderImpl implements LoginWithEmailRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;
    private final String mEmail;
    private final String mPassword;

    /**
     * Package-private, so callers outside this package obtain it through
     * LoginStepRequestBuilderImpl.
     */
    LoginWithEmailRequestBuilderImpl(AuthenticationAPI authenticationApi, String email, String password) {
        mAuthenticationApi = authenticationApi;
        mEmail = email;
        mPassword = password;
    }

    @Override
    public Executable<Void, LoginError> build() {
        return new Executable<Void, LoginError>() {
            @Override
            public void execute(RequestListener<Void, LoginError> listener) {
                // A new LoginDetailsModel is made on each execute, so one Executable can be run
                // more than once.
                mAuthenticationApi.login(new LoginDetailsModel(mEmail, mPassword), listener);
            }
        };
    }
}
