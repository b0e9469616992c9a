/*
 * Holds an email and turns it into a deferred password-reset request on the authentication API.
 */
package com.cyvotia.core.facade.impl.user.builders.resetPassword;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.ResetPasswordModel;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class ResetPasswordRequestBuilderImpl implements ResetPasswordRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;
    private final String mEmail;

    /**
     * The email is stored as given, with no check for null or format.
     */
    public ResetPasswordRequestBuilderImpl(AuthenticationAPI autenticationApi, String email) {
        this.mAuthenticationApi = autenticationApi;
        this.mEmail = email;
    }

    @Override
    public Executable<Void, ResetPasswordError> build() {

        return new Executable<Void, ResetPasswordError>() {
            @Override
            public void execute(final RequestListener<Void, ResetPasswordError> listener) {
                // The reset model is made afresh at each execute, so running the Executable twice
                // calls the API twice with the same email.
                mAuthenticationApi.resetPassword(new ResetPasswordModel(mEmail), listener);
            }
        };
    }
}
