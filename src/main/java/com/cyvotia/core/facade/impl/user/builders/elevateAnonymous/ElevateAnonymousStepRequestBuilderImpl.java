/*
 * First step of the chain that upgrades an anonymous user. It holds only the authentication API
 * and sends no request. Given the email, password and names, it passes them all to a second-step
 * object, and that object's build produces the runnable request.
 */
package com.cyvotia.core.facade.impl.user.builders.elevateAnonymous;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.interfaces.ElevateAnonymousStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.interfaces.ElevateAnonymousUserWithEmailPassword;

public class ElevateAnonymousStepRequestBuilderImpl implements ElevateAnonymousStepRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;

    public ElevateAnonymousStepRequestBuilderImpl(AuthenticationAPI authenticationApi) {
        this.mAuthenticationApi = authenticationApi;
    }

    @Override
    public ElevateAnonymousUserWithEmailPassword withEmailPassword(String email, String password, String firstName, String lastName) {
        // Each call returns a new, independent second step with its own copy of the values, and
        // nothing is kept between calls.
        return new ElevateAnonymousUserWithEmailPasswordImpl(mAuthenticationApi, email, password, firstName, lastName);
    }
}
