/*
 * Collects consent titles and their granted flags into one map and sends them together to the
 * authentication API as a deferred request. Each with-call writes into the shared map and returns
 * this builder, so a later call on the same title replaces the earlier value.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.UpdateUserConsentError;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithConsentRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

import java.util.Map;

public class UpdateMeWithConsentRequestBuilderImpl  implements UpdateMeWithConsentRequestBuilder {

    private final AuthenticationAPI mAuthenticationAPI;
    private final Map<String, Boolean> mConsentsToUpdate;

    /**
     * The map is kept by reference, not copied, so it must be mutable; the step builder passes in
     * a new HashMap.
     */
    UpdateMeWithConsentRequestBuilderImpl(AuthenticationAPI authenticationAPI, Map<String, Boolean> consentsToUpdate) {
        this.mAuthenticationAPI = authenticationAPI;
        this.mConsentsToUpdate = consentsToUpdate;
    }


    @Override
    public UpdateMeWithConsentRequestBuilder withCustomConsent(String consentTitle, boolean isConsentGranted) {
        mConsentsToUpdate.put(consentTitle, isConsentGranted);
        return this;
    }

    @Override
    public UpdateMeWithConsentRequestBuilder withCopilotAnalysisConsent(boolean isConsentGranted) {
        mConsentsToUpdate.put("analytics", isConsentGranted);
        return this;
    }

    @Override
    public Executable<Void, UpdateUserConsentError> build() {
        return new Executable<Void, UpdateUserConsentError>() {
            @Override
            public void execute(RequestListener<Void, UpdateUserConsentError> listener) {
                // The map is read at execute time, so consents added after build but before
                // execute are still sent.
                mAuthenticationAPI.setConsent(mConsentsToUpdate,listener);
            }
        };
    }
}
