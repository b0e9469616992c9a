/*
 * Turns a failed disassociate request, held as a SpecificError of ServerError, into one
 * DisassociateThingError constant. The ErrorResolver base supplies the checks used below, such as
 * isInvalidParameters and isEntityNotFound, and this subclass names the constant for each outcome.
 */
package com.cyvotia.thing.errorResolvers;

import com.cyvotia.thing.model.enums.DisassociateThingError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class DisassociateThingErrorResolver extends ErrorResolver<DisassociateThingError> {

    /**
     * Handed to the base class, which holds the error that the argument-free checks below examine.
     */
    public DisassociateThingErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected DisassociateThingError getConnectivityError() {
        return DisassociateThingError.ConnectivityError;
    }

    @Override
    protected DisassociateThingError getRequiresReloginError() {
        return DisassociateThingError.RequiresRelogin;
    }

    @Override
    protected DisassociateThingError getGeneralError() {
        return DisassociateThingError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected DisassociateThingError getTypeSpecificError() {
        // Example: an error that both checks accept becomes InvalidParameters, not ThingNotFound;
        // swapping these two blocks would flip that.
        if (isInvalidParameters()) {
            return DisassociateThingError.InvalidParameters;
        }
        if (isEntityNotFound()) {
            return DisassociateThingError.ThingNotFound;
        }
        return null;
    }
}
