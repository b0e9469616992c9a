/*
 * Turns a failed thing association into an AssociateThingError. It gives the ErrorResolver base
 * class one constant each for connectivity failures, lost sessions and other failures, and it
 * tests the server error for three cases of its own.
 */
package com.cyvotia.thing.errorResolvers;

import com.cyvotia.thing.model.enums.AssociateThingError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class AssociateThingErrorResolver extends ErrorResolver<AssociateThingError> {

    public AssociateThingErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected AssociateThingError getConnectivityError() {
        return AssociateThingError.ConnectivityError;
    }

    @Override
    protected AssociateThingError getRequiresReloginError() {
        // A lost session has its own constant here, unlike the system resolvers, which report it
        // as GeneralError.
        return AssociateThingError.RequiresRelogin;
    }

    @Override
    protected AssociateThingError getGeneralError() {
        return AssociateThingError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected AssociateThingError getTypeSpecificError() {
        // The checks run in this order: InvalidParameters, then ThingAlreadyAssociated, then
        // ThingNotAllowed. Reordering them changes the answer whenever more than one check would
        // match.
        if (isInvalidParameters()) {
            return AssociateThingError.InvalidParameters;
        }
        if (isThingAlreadyAssociated()) {
            return AssociateThingError.ThingAlreadyAssociated;
        }
        if (isThingNotAllowed()) {
            return AssociateThingError.ThingNotAllowed;
        }
        return null;
    }
}
