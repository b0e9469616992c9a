/*
 * Holds a new and an old password and turns them into a deferred password-change request on the
 * authentication API. The outcome goes to the listener given at execute time.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithNewPasswordStepRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class UpdateMeWithNewPasswordStepRequestBuilderImpl implements UpdateMeWithNewPasswordStepRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;

    private final String mOldPassword;
    private final String mNewPassword;

    /**
     * Parameters come new first, then old; the fields are assigned by name, so the order of the
     * assignments doesn't matter.
     */
    UpdateMeWithNewPasswordStepRequestBuilderImpl(AuthenticationAPI authenticationApi, String newPassword, String oldPassword) {
        this.mAuthenticationApi = authenticationApi;
        this.mOldPassword = oldPassword;
        this.mNewPassword = newPassword;
    }

    @Override
    public Executable<Void, ChangePasswordError> build() {
        return new Executable<Void, ChangePasswordError>() {
            @Override
            public void execute(final RequestListener<Void, ChangePasswordError> listener) {
                // changePassword also takes the new password before the old one; swapping these
                // would send the passwords the wrong way round.
                mAuthenticationApi.changePassword(mNewPassword, mOldPassword, listener);
            }
        };
    }
}
