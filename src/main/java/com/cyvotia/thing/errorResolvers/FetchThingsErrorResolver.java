package com.cyvotia.thing.errorResolvers;

import com.cyvotia.thing.model.enums.FetchThingsError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class FetchThingsErrorResolver extends ErrorResolver<FetchThingsError> {

    public FetchThingsErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected FetchThingsError getConnectivityError() {
        return FetchThingsError.ConnectivityError;
    }

    @Override
    protected FetchThingsError getRequiresReloginError() {
        return FetchThingsError.RequiresRelogin;
    }

    @Override
    protected FetchThingsError getGeneralError() {
        return FetchThingsError.GeneralError;
    }

    /**
     * No server error has a meaning of its own here: null, so the resolver answers GeneralError.
     */
    @Override
    protected FetchThingsError getTypeSpecificError() {
        return null;
    }
}
