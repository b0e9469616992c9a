/*
 * Resolves a failed device-details update, given as a SpecificError of ServerError, to an
 * UpdateDeviceDetailsError constant. The ErrorResolver base holds the error and its checks, and
 * the only case given its own constant here is invalid parameters.
 */
package com.cyvotia.user.errorResolvers;

import com.cyvotia.user.model.enums.UpdateDeviceDetailsError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class UpdateDeviceDetailsErrorResolver extends ErrorResolver<UpdateDeviceDetailsError> {

    /**
     * Handed to the base class, which keeps it for isInvalidParameters.
     */
    public UpdateDeviceDetailsErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected UpdateDeviceDetailsError getConnectivityError() {
        return UpdateDeviceDetailsError.ConnectivityError;
    }

    /**
     * A shared enum constant, so a debug message set on it stays visible to every holder.
     */
    @Override
    protected UpdateDeviceDetailsError getRequiresReloginError() {
        return UpdateDeviceDetailsError.RequiresRelogin;
    }

    @Override
    protected UpdateDeviceDetailsError getGeneralError() {
        return UpdateDeviceDetailsError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected UpdateDeviceDetailsError getTypeSpecificError() {
        if (isInvalidParameters()) {
            return UpdateDeviceDetailsError.InvalidParameters;
        }
        // Any other server error returns null here, including one that isEntityNotFound would
        // accept.
        return null;
    }
}
