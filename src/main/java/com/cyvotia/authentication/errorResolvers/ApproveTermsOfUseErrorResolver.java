/*
 * Maps a failed terms-of-use approval to an ApproveTermsOfUseError. The three hooks supply the
 * values for a connectivity failure, a case that needs a new login and any other failure. The
 * type-specific check recognises only invalid parameters.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.ApproveTermsOfUseError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class ApproveTermsOfUseErrorResolver extends ErrorResolver<ApproveTermsOfUseError> {

    public ApproveTermsOfUseErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected ApproveTermsOfUseError getConnectivityError() {
        return ApproveTermsOfUseError.ConnectivityError;
    }

    @Override
    protected ApproveTermsOfUseError getRequiresReloginError() {
        // A relogin case keeps a value of its own here, while the sign up, anonymous sign up and
        // reset resolvers fold it into GeneralError.
        return ApproveTermsOfUseError.RequiresRelogin;
    }

    @Override
    protected ApproveTermsOfUseError getGeneralError() {
        return ApproveTermsOfUseError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected ApproveTermsOfUseError getTypeSpecificError() {
        if (isInvalidParameters()) {
            return ApproveTermsOfUseError.InvalidParameters;
        }
        return null;
    }
}
