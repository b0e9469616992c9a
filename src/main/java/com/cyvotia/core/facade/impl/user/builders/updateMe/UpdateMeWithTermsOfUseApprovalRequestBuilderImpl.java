/*
 * Holds a terms-of-use version string and builds a deferred approval request on the authentication
 * API.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.ApproveTermOfUseModel;
import com.cyvotia.authentication.model.enums.ApproveTermsOfUseError;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithTermsOfUseApprovalRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

public class UpdateMeWithTermsOfUseApprovalRequestBuilderImpl implements UpdateMeWithTermsOfUseApprovalRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;
    /**
     * The version is stored exactly as passed to approveTermsOfUse on the step builder, with no
     * check for null or empty.
     */
    private final String mVersion;

    UpdateMeWithTermsOfUseApprovalRequestBuilderImpl(AuthenticationAPI authenticationApi, String version) {
        this.mAuthenticationApi = authenticationApi;
        this.mVersion = version;
    }


    @Override
    public Executable<Void, ApproveTermsOfUseError> build() {
        return new Executable<Void, ApproveTermsOfUseError>() {
            @Override
            public void execute(final RequestListener<Void, ApproveTermsOfUseError> listener) {
                // The version is wrapped in a new approval model at each execute, and the listener
                // receives the API's outcome.
                mAuthenticationApi.approveTermOfUse(new ApproveTermOfUseModel(mVersion), listener);
            }
        };
    }

}
