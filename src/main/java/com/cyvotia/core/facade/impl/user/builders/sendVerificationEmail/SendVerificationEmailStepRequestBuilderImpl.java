/*
 * Builds a deferred request that asks the authentication API to send a verification email; the
 * builder takes no parameters of its own.
 */
package com.cyvotia.core.facade.impl.user.builders.sendVerificationEmail;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class SendVerificationEmailStepRequestBuilderImpl implements SendVerificationEmailStepRequestBuilder{

    private final AuthenticationAPI mAuthenticationAPI;

    public SendVerificationEmailStepRequestBuilderImpl(AuthenticationAPI authenticationAPI) {
        this.mAuthenticationAPI = authenticationAPI;
    }


    @Override
    public Executable<Void, SendVerificationEmailError> build() {

        // Each build returns a new Executable bound to the same API instance.
        return new Executable<Void, SendVerificationEmailError>() {
            @Override
            public void execute(final RequestListener<Void, SendVerificationEmailError> listener) {
                // Only the listener is passed, so which account is targeted is left entirely to
                // the authentication API.
                mAuthenticationAPI.sendVerificationEmail(listener);
            }
        };
    }
}
