/*
 * Turns a failed association check into a CanAssociateThingError. Connectivity failures, lost
 * sessions and other failures each get their own constant, and InvalidParameters is the only
 * server error read as a case of its own.
 */
package com.cyvotia.thing.errorResolvers;

import com.cyvotia.thing.model.enums.CanAssociateThingError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class CanAssociateThingErrorResolver extends ErrorResolver<CanAssociateThingError> {

    public CanAssociateThingErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected CanAssociateThingError getConnectivityError() {
        return CanAssociateThingError.ConnectivityError;
    }

    @Override
    protected CanAssociateThingError getRequiresReloginError() {
        return CanAssociateThingError.RequiresRelogin;
    }

    @Override
    protected CanAssociateThingError getGeneralError() {
        return CanAssociateThingError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected CanAssociateThingError getTypeSpecificError() {
        // This is the only check made. A reason such as an already associated thing, which
        // AssociateThingErrorResolver tests for, falls through to null here and so ends as
        // GeneralError.
        if (isInvalidParameters()) {
            return CanAssociateThingError.InvalidParameters;
        }
        return null;
    }
}
