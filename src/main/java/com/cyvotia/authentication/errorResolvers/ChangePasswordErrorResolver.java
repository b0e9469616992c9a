/*
 * Maps a server error from the change-password call to a ChangePasswordError value. The base
 * ErrorResolver provides the is* checks used here, and the overridden hooks supply its general,
 * connectivity and relogin values.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class ChangePasswordErrorResolver extends ErrorResolver<ChangePasswordError> {

    public ChangePasswordErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected ChangePasswordError getGeneralError() {
        return ChangePasswordError.GeneralError;
    }

    @Override
    protected ChangePasswordError getConnectivityError() {
        return ChangePasswordError.ConnectivityError;
    }

    @Override
    protected ChangePasswordError getRequiresReloginError() {
        return ChangePasswordError.RequiresRelogin;
    }

    /**
     * Checks run in this order and the first match wins. A failed password reset is reported as
     * invalid credentials, and invalid permissions as an attempt to change an anonymous user's
     * password. Returns null when none match.
     */
    @Override
    protected ChangePasswordError getTypeSpecificError() {
        if(isInvalidParameters()){
            return ChangePasswordError.InvalidParameters;
        }
        if(isPasswordResetFailed()){
            return ChangePasswordError.InvalidCredentials;
        }
        if(isPasswordPolicyViolation()){
            return ChangePasswordError.PasswordPolicyViolation;
        }
        if(isInvalidPermissions()){
            return ChangePasswordError.CannotChangePasswordToAnonymousUser;
        }
        return null;
    }
}
