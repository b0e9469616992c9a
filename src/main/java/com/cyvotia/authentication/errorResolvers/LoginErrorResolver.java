/*
 * Maps a failed login to a LoginError. A case that would need a new login is reported as
 * Unauthorized rather than as a relogin value. The type-specific check names two server errors:
 * invalid parameters and an account marked for deletion.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class LoginErrorResolver extends ErrorResolver<LoginError> {

    public LoginErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected LoginError getConnectivityError() {
        return LoginError.ConnectivityError;
    }

    @Override
    protected LoginError getRequiresReloginError() {
        return LoginError.Unauthorized;
    }

    @Override
    protected LoginError getGeneralError() {
        return LoginError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected LoginError getTypeSpecificError() {
        if (isInvalidParameters()) {
            return LoginError.InvalidParameters;
        }
        // This check runs second, so an error flagged both as invalid parameters and as marked for
        // deletion is reported as InvalidParameters.
        if (isMarkedForDeletion()) {
            return LoginError.MarkedForDeletion;
        }
        return null;
    }
}
