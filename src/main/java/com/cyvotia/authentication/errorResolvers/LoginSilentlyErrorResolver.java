package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class LoginSilentlyErrorResolver extends ErrorResolver<LoginSilentlyError> {

    public LoginSilentlyErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected LoginSilentlyError getConnectivityError() {
        return LoginSilentlyError.ConnectivityError;
    }

    @Override
    protected LoginSilentlyError getRequiresReloginError() {
        return LoginSilentlyError.RequiresRelogin;
    }

    @Override
    protected LoginSilentlyError getGeneralError() {
        return LoginSilentlyError.GeneralError;
    }

    /**
     * No server error has a meaning of its own here: null, so the resolver answers GeneralError.
     */
    @Override
    protected LoginSilentlyError getTypeSpecificError() {
        return null;
    }
}
