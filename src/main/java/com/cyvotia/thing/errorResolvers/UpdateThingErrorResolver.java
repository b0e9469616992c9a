/*
 * Resolves a failed thing update, given as a SpecificError of ServerError, to an UpdateThingError
 * constant. The checks isInvalidParameters and isEntityNotFound come from the ErrorResolver base,
 * which holds the error, and these overrides choose the matching constant.
 */
package com.cyvotia.thing.errorResolvers;

import com.cyvotia.thing.model.enums.UpdateThingError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class UpdateThingErrorResolver extends ErrorResolver<UpdateThingError> {

    /**
     * Handed to the base class, whose checks below read this error.
     */
    public UpdateThingErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected UpdateThingError getConnectivityError() {
        return UpdateThingError.ConnectivityError;
    }

    @Override
    protected UpdateThingError getRequiresReloginError() {
        return UpdateThingError.RequiresRelogin;
    }

    @Override
    protected UpdateThingError getGeneralError() {
        return UpdateThingError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected UpdateThingError getTypeSpecificError() {
        // Example: an error that both checks accept returns InvalidParameters, never
        // ThingNotFound; reordering these blocks changes that answer.
        if (isInvalidParameters()) {
            return UpdateThingError.InvalidParameters;
        }
        if (isEntityNotFound()) {
            return UpdateThingError.ThingNotFound;
        }
        return null;
    }
}
