package com.cyvotia.user.errorResolvers;

import com.cyvotia.user.model.enums.FetchMeError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class FetchMeErrorResolver extends ErrorResolver<FetchMeError> {

    public FetchMeErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected FetchMeError getConnectivityError() {
        return FetchMeError.ConnectivityError;
    }

    @Override
    protected FetchMeError getRequiresReloginError() {
        return FetchMeError.RequiresRelogin;
    }

    @Override
    protected FetchMeError getGeneralError() {
        return FetchMeError.GeneralError;
    }

    /**
     * No server error has a meaning of its own here: null, so the resolver answers GeneralError.
     */
    @Override
    protected FetchMeError getTypeSpecificError() {
        return null;
    }
}
