package com.cyvotia.system.errorResolvers;

import com.cyvotia.system.model.enums.FetchConfigurationError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class FetchConfigurationErrorResolver extends ErrorResolver<FetchConfigurationError> {

    public FetchConfigurationErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected FetchConfigurationError getConnectivityError() {
        return FetchConfigurationError.ConnectivityError;
    }

    @Override
    protected FetchConfigurationError getRequiresReloginError() {
        return FetchConfigurationError.GeneralError;
    }

    @Override
    protected FetchConfigurationError getGeneralError() {
        return FetchConfigurationError.GeneralError;
    }

    /**
     * No server error has a meaning of its own here: null, so the resolver answers GeneralError.
     */
    @Override
    protected FetchConfigurationError getTypeSpecificError() {
        return null;
    }
}
