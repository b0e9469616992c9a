/*
 * Entry point for updating the current user. Each method picks the first setting to change and
 * returns a step builder of the matching kind, so consents, terms-of-use approval, profile details
 * and password changes each go through their own builder. Consent, terms and password steps use
 * the authentication API, while name and custom-data steps use the user API. The builder keeps no
 * state beyond the two APIs, so each call starts an independent chain.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithConsentRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithDetailsStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithNewPasswordStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithTermsOfUseApprovalRequestBuilder;
import com.cyvotia.user.interfaces.UserAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class UpdateMeStepRequestBuilderImpl implements UpdateMeStepRequestBuilder {

    private final AuthenticationAPI mAuthenticationAPI;
    private final UserAPI mUserAPI;

    public UpdateMeStepRequestBuilderImpl(AuthenticationAPI authenticationAPI, UserAPI userAPI) {
        this.mAuthenticationAPI = authenticationAPI;
        this.mUserAPI = userAPI;
    }

    @Override
    public UpdateMeWithConsentRequestBuilder withCustomConsent(String consentTitle, boolean isConsentGranted) {
        // A new mutable map is made on each call because the consent builder keeps it and adds any
        // later consents to it.
        HashMap<String, Boolean> map = new HashMap<>();
        map.put(consentTitle, isConsentGranted);
        return new UpdateMeWithConsentRequestBuilderImpl(mAuthenticationAPI,map);
    }

    @Override
    public UpdateMeWithConsentRequestBuilder withCopilotAnalysisConsent(boolean isConsentGranted) {
        HashMap<String, Boolean> map = new HashMap<>();
        // This is the same key the consent builder uses for this consent, so a later
        // withCopilotAnalysisConsent on the chain overwrites the entry instead of adding a second
        // one.
        map.put("analytics", isConsentGranted);
        return new UpdateMeWithConsentRequestBuilderImpl(mAuthenticationAPI,map);
    }

    @Override
    public UpdateMeWithTermsOfUseApprovalRequestBuilder approveTermsOfUse(String version) {
        return new UpdateMeWithTermsOfUseApprovalRequestBuilderImpl(mAuthenticationAPI,version);
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder withFirstName(String firstName) {
        // A new details builder is created with the first value already applied, and further
        // details are chained on it: withFirstName("A") then withLastName("B") ends up in a single
        // request.
        return new UpdateMeWithDetailsRequestBuilderImpl(mUserAPI).withFirstName(firstName);
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder withLastName(String lastName) {
        return new UpdateMeWithDetailsRequestBuilderImpl(mUserAPI).withLastName(lastName);
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder withCustomData(String customDataKey, Serializable customDataValue) {
        return new UpdateMeWithDetailsRequestBuilderImpl(mUserAPI).withCustomValue(customDataKey, customDataValue);
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder withCustomData(String customDataKey, List<Serializable> customDataValue) {
        return new UpdateMeWithDetailsRequestBuilderImpl(mUserAPI).withCustomValue(customDataKey, customDataValue);
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder removeCustomData(String customDataKey) {
        return new UpdateMeWithDetailsRequestBuilderImpl(mUserAPI).removeCustomValue(customDataKey);
    }

    @Override
    public UpdateMeWithNewPasswordStepRequestBuilder withNewPassword(String newPassword, String oldPassword) {
        // The new-then-old argument order is kept all the way through to the password step
        // builder.
        return new UpdateMeWithNewPasswordStepRequestBuilderImpl(mAuthenticationAPI,newPassword,oldPassword);
    }
}
