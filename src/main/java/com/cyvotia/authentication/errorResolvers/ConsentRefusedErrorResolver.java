package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.ConsentRefusedError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class ConsentRefusedErrorResolver extends ErrorResolver<ConsentRefusedError> {

    public ConsentRefusedErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected ConsentRefusedError getConnectivityError() {
        return ConsentRefusedError.ConnectivityError;
    }

    @Override
    protected ConsentRefusedError getRequiresReloginError() {
        return ConsentRefusedError.RequiresRelogin;
    }

    @Override
    protected ConsentRefusedError getGeneralError() {
        return ConsentRefusedError.GeneralError;
    }

    /**
     * No server error has a meaning of its own here: null, so the resolver answers GeneralError.
     */
    @Override
    protected ConsentRefusedError getTypeSpecificError() {
        return null;
    }
}
