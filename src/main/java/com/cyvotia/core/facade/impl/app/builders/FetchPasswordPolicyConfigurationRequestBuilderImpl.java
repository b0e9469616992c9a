/*
 * Wraps the password policy request of the authentication API in an executable. Build adds no
 * state, and each execute hands the caller's listener to getPasswordRulesPolicy, which reports a
 * list of PasswordRule or a FetchPasswordRulesPolicyError.
 */
package com.cyvotia.core.facade.impl.app.builders;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.cyvotia.authentication.model.validation.PasswordRule;
import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchPasswordPolicyConfigurationRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

import java.util.List;

/**
 * Fetches the rules of the server's password policy; takes no input.
 */
public class FetchPasswordPolicyConfigurationRequestBuilderImpl implements FetchPasswordPolicyConfigurationRequestBuilder {

    private final AuthenticationAPI mAuthenticationApi;

    public FetchPasswordPolicyConfigurationRequestBuilderImpl(AuthenticationAPI authenticationApi) {
        mAuthenticationApi = authenticationApi;
    }

    @Override
    public Executable<List<PasswordRule>, FetchPasswordRulesPolicyError> build() {
        // Can be executed more than once; each run is a separate request to the authentication
        // API.
        return new Executable<List<PasswordRule>, FetchPasswordRulesPolicyError>() {
            @Override
            public void execute(RequestListener<List<PasswordRule>, FetchPasswordRulesPolicyError> listener) {
                // The listener goes on unwrapped, so results reach it just as the authentication
                // API delivers them.
                mAuthenticationApi.getPasswordRulesPolicy(listener);
            }
        };
    }
}
