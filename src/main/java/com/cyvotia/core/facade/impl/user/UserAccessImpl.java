/*
 * Entry point for user operations that hands out request builders, wired to the user and
 * authentication APIs given at construction. Each method returns a new builder on every call, so
 * no request state is kept here or shared between calls. Profile fetch uses only the user API;
 * password reset, anonymous elevation and verification email use only the authentication API;
 * profile update receives both.
 */
package com.cyvotia.core.facade.impl.user;

import androidx.annotation.NonNull;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.ElevateAnonymousStepRequestBuilderImpl;
import com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.interfaces.ElevateAnonymousStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.getMe.GetMeRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.getMe.GetMeRequestBuilderImpl;
import com.cyvotia.core.facade.impl.user.builders.resetPassword.ResetPasswordRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.resetPassword.ResetPasswordRequestBuilderImpl;
import com.cyvotia.core.facade.impl.user.builders.sendVerificationEmail.SendVerificationEmailStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.sendVerificationEmail.SendVerificationEmailStepRequestBuilderImpl;
import com.cyvotia.core.facade.impl.user.builders.updateMe.UpdateMeStepRequestBuilderImpl;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeStepRequestBuilder;
import com.cyvotia.core.facade.interfaces.UserAccess;
import com.cyvotia.user.interfaces.UserAPI;

public class UserAccessImpl implements UserAccess {

    private final UserAPI mUserApi;
    private final AuthenticationAPI mAuthenticationApi;

    public UserAccessImpl(@NonNull UserAPI userAPI, @NonNull AuthenticationAPI authenticationAPI) {
        mUserApi = userAPI;
        mAuthenticationApi = authenticationAPI;
    }

    @NonNull
    @Override
    public GetMeRequestBuilder fetchMe() {
        // Needs no input; the builder receives only the user API.
        return new GetMeRequestBuilderImpl(mUserApi);
    }

    @NonNull
    @Override
    public ResetPasswordRequestBuilder resetPassword(@NonNull String email){
        // The email is fixed here, before any further building, and passed straight to the reset
        // builder.
        return new ResetPasswordRequestBuilderImpl(mAuthenticationApi, email);
    }

    @NonNull
    @Override
    public ElevateAnonymousStepRequestBuilder elevateAnonymousUser() {
        return new ElevateAnonymousStepRequestBuilderImpl(mAuthenticationApi);
    }

    @NonNull
    @Override
    public UpdateMeStepRequestBuilder updateMe() {
        // Only operation given both APIs; the constructor takes the authentication API first.
        return new UpdateMeStepRequestBuilderImpl(mAuthenticationApi, mUserApi);
    }

    @NonNull
    @Override
    public SendVerificationEmailStepRequestBuilder sendVerificationEmail() {
        return new SendVerificationEmailStepRequestBuilderImpl(mAuthenticationApi);
    }

}
