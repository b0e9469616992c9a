/*
 * Holds the details for upgrading an anonymous user and turns them into a deferred request. The
 * constructor only stores the values, and build wraps them in an Executable. The authentication
 * API gets a model made from these values only when execute runs with a listener, and that
 * listener receives the outcome.
 */
package com.cyvotia.core.facade.impl.user.builders.elevateAnonymous;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.ElevateAnonymousUserModel;
import com.cyvotia.authentication.model.enums.ElevateAnonymousUserError;
import com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.interfaces.ElevateAnonymousUserWithEmailPassword;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class ElevateAnonymousUserWithEmailPasswordImpl implements ElevateAnonymousUserWithEmailPassword {

    private final AuthenticationAPI mAuthenticationApi;
    private final String mEmail;
    private final String mPassword;
    private final String mFirstName;
    private final String mLastName;

    /**
     * Package-private, so instances come from the step builder in this package; no argument is
     * checked here.
     */
    ElevateAnonymousUserWithEmailPasswordImpl(AuthenticationAPI authenticationAPI, String email, String password, String firstName, String lastName) {
        this.mAuthenticationApi = authenticationAPI;
        this.mEmail = email;
        this.mPassword = password;
        this.mFirstName = firstName;
        this.mLastName = lastName;
    }


    @Override
    public Executable<Void, ElevateAnonymousUserError> build() {
        return new Executable<Void, ElevateAnonymousUserError>() {
            @Override
            public void execute(final RequestListener<Void, ElevateAnonymousUserError> listener) {
                // A new model is made on each execute, so one built Executable can run more than
                // once with the same stored values.
                mAuthenticationApi.elevateAnonymous(new ElevateAnonymousUserModel(mEmail, mPassword, mFirstName, mLastName), listener);
            }
        };
    }
}
