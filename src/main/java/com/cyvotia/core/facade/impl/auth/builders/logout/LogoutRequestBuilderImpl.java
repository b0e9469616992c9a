/*
 * Plain logout whose Executable hands the caller's listener straight to the AuthenticationAPI's
 * logout call; markForDeletionOnServer instead returns a separate builder that shares the same API
 * instance.
 */
package com.cyvotia.core.facade.impl.auth.builders.logout;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class LogoutRequestBuilderImpl implements LogoutRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;

    public LogoutRequestBuilderImpl(AuthenticationAPI authenticationApi) {
        mAuthenticationApi = authenticationApi;
    }

    @Override
    public LogoutAndRefuseConsentRequestBuilder markForDeletionOnServer() {
        // A new builder is made on each call, and nothing from this builder is carried over except
        // the API.
        return new LogoutAndRefuseConsentRequestBuilderImpl(mAuthenticationApi);
    }

    @Override
    public Executable<Void, LogoutError> build() {
        return new Executable<Void, LogoutError>() {
            @Override
            public void execute(RequestListener<Void, LogoutError> listener) {
                mAuthenticationApi.logout(listener);
            }
        };
    }
}
