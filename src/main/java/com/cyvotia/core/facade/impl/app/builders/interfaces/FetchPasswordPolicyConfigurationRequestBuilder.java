/*
 * Narrows the generic request builder to fetching password rules: build returns an Executable
 * whose success value is a list of PasswordRule and whose failure is a
 * FetchPasswordRulesPolicyError.
 */
package com.cyvotia.core.facade.impl.app.builders.interfaces;

import com.cyvotia.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.cyvotia.authentication.model.validation.PasswordRule;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

import java.util.List;

public interface FetchPasswordPolicyConfigurationRequestBuilder extends RequestBuilder<List<PasswordRule>, FetchPasswordRulesPolicyError> {
    @Override
    Executable<List<PasswordRule>, FetchPasswordRulesPolicyError> build();
}
