/*
 * Chains two AuthenticationAPI calls into one request: refuseConsent runs first, and only its
 * success triggers logout. Both outcomes reach the caller's single listener, which is typed with
 * ConsentRefusedError, so a logout failure is folded into GeneralError while a consent error is
 * passed through unchanged. Each execute starts the chain again from the beginning.
 */
package com.cyvotia.core.facade.impl.auth.builders.logout;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.ConsentRefusedError;
import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class LogoutAndRefuseConsentRequestBuilderImpl implements LogoutAndRefuseConsentRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;
    private boolean mShouldMarkForDeletion = false;

    public LogoutAndRefuseConsentRequestBuilderImpl(AuthenticationAPI authenticationApi) {
        mAuthenticationApi = authenticationApi;
    }

    @Override
    public Executable<Void, ConsentRefusedError> build() {
        return new Executable<Void, ConsentRefusedError>() {
            // A null callback is allowed: every branch checks for it, so the chain still runs and
            // its results are simply dropped.
            @Override
            public void execute(final RequestListener<Void, ConsentRefusedError> callback) {
                // Refuse consent first; only log out once the refusal succeeded.
                RequestListener<Void, ConsentRefusedError> consentListener =
                        new RequestListener<Void, ConsentRefusedError>() {
                            @Override
                            public void success(Void ignored) {
                                mAuthenticationApi.logout(new RequestListener<Void, LogoutError>() {
                                    @Override
                                    public void success(Void ignored) {
                                        if (callback != null) {
                                            // Success is reported only after both the refusal and
                                            // the logout have succeeded.
                                            callback.success(null);
                                        }
                                    }

                                    @Override
                                    public void error(LogoutError ignored) {
                                        if (callback != null) {
                                            callback.error(ConsentRefusedError.GeneralError);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void error(ConsentRefusedError error) {
                                // Logout is not called on this path, and the caller receives the
                                // refusal's own error.
                                if (callback != null) {
                                    callback.error(error);
                                }
                            }
                        };

                mAuthenticationApi.refuseConsent(consentListener);
            }
        };
    }
}
