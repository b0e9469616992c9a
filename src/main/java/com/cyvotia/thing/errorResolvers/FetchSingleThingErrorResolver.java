/*
 * Maps a failed single-thing fetch, given as a SpecificError of ServerError, onto a
 * FetchSingleThingError constant. The ErrorResolver base owns the error and the checks such as
 * isInvalidParameters and isEntityNotFound, and these overrides only pick which constant stands
 * for each case.
 */
package com.cyvotia.thing.errorResolvers;

import com.cyvotia.thing.model.enums.FetchSingleThingError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class FetchSingleThingErrorResolver extends ErrorResolver<FetchSingleThingError> {

    /**
     * The error is passed to the base, which keeps it for the checks below.
     */
    public FetchSingleThingErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    /**
     * Each hook returns a shared enum constant, so a debug message set on the result is seen by
     * every holder of that constant.
     */
    @Override
    protected FetchSingleThingError getConnectivityError() {
        return FetchSingleThingError.ConnectivityError;
    }

    @Override
    protected FetchSingleThingError getRequiresReloginError() {
        return FetchSingleThingError.RequiresRelogin;
    }

    @Override
    protected FetchSingleThingError getGeneralError() {
        return FetchSingleThingError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected FetchSingleThingError getTypeSpecificError() {
        // Example: an error that is both invalid parameters and not found yields
        // InvalidParameters, because this check runs first.
        if (isInvalidParameters()) {
            return FetchSingleThingError.InvalidParameters;
        }
        if (isEntityNotFound()) {
            return FetchSingleThingError.ThingNotFound;
        }
        return null;
    }
}
