/*
 * Resolves a failed user details update, given as a SpecificError of ServerError, to an
 * UpdateUserError constant. The ErrorResolver base owns the error and its checks, and this
 * subclass singles out only invalid parameters.
 */
package com.cyvotia.user.errorResolvers;

import com.cyvotia.user.model.enums.UpdateUserError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class UpdateUserDetailsErrorResolver extends ErrorResolver<UpdateUserError> {

    /**
     * The base keeps this error for the isInvalidParameters check below.
     */
    public UpdateUserDetailsErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected UpdateUserError getConnectivityError() {
        return UpdateUserError.ConnectivityError;
    }

    @Override
    protected UpdateUserError getRequiresReloginError() {
        return UpdateUserError.RequiresRelogin;
    }

    @Override
    protected UpdateUserError getGeneralError() {
        return UpdateUserError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected UpdateUserError getTypeSpecificError() {
        if (isInvalidParameters()) {
            return UpdateUserError.InvalidParameters;
        }
        // Every other server error, such as one the base would call not found, returns null here.
        return null;
    }
}
