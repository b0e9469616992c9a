/*
 * First step of a login, choosing either a credential login or a silent one.
 */
package com.cyvotia.core.facade.impl.auth.builders.login.interfaces;

public interface LoginStepRequestBuilder {
    LoginWithEmailRequestBuilder withEmailPassword(String email, String password);

    LoginWithExistingSessionRequestBuilder silently();
}
