/*
 * Maps a failed consent update to an UpdateUserConsentError. The hooks give values for a
 * connectivity failure, a case that needs a new login and any other failure. The only server error
 * named on its own is invalid parameters.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.UpdateUserConsentError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class UpdateUserConsentErrorResolver extends ErrorResolver<UpdateUserConsentError> {

    public UpdateUserConsentErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected UpdateUserConsentError getConnectivityError() {
        return UpdateUserConsentError.ConnectivityError;
    }

    @Override
    protected UpdateUserConsentError getRequiresReloginError() {
        // A relogin case keeps its own value, RequiresRelogin, so the caller can tell it apart
        // from a general failure.
        return UpdateUserConsentError.RequiresRelogin;
    }

    @Override
    protected UpdateUserConsentError getGeneralError() {
        return UpdateUserConsentError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected UpdateUserConsentError getTypeSpecificError() {
        // Invalid parameters is the only server error this call maps to a value of its own.
        if (isInvalidParameters()) {
            return UpdateUserConsentError.InvalidParameters;
        }
        return null;
    }
}
