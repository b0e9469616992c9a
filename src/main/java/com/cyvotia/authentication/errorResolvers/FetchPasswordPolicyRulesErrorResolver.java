package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class FetchPasswordPolicyRulesErrorResolver extends ErrorResolver<FetchPasswordRulesPolicyError> {

    public FetchPasswordPolicyRulesErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected FetchPasswordRulesPolicyError getConnectivityError() {
        return FetchPasswordRulesPolicyError.ConnectivityError;
    }

    @Override
    protected FetchPasswordRulesPolicyError getRequiresReloginError() {
        return FetchPasswordRulesPolicyError.GeneralError;
    }

    @Override
    protected FetchPasswordRulesPolicyError getGeneralError() {
        return FetchPasswordRulesPolicyError.GeneralError;
    }

    /**
     * No server error has a meaning of its own here: null, so the resolver answers GeneralError.
     */
    @Override
    protected FetchPasswordRulesPolicyError getTypeSpecificError() {
        return null;
    }
}
