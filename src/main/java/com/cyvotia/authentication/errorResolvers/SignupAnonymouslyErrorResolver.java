/*
 * Maps a failed anonymous sign up to a SignupAnonymouslyError. Only connectivity failures keep a
 * hook value of their own, and a relogin case becomes GeneralError. The type-specific checks
 * recognise invalid parameters and an application id the server rejects.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.SignupAnonymouslyError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class SignupAnonymouslyErrorResolver extends ErrorResolver<SignupAnonymouslyError> {

    public SignupAnonymouslyErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected SignupAnonymouslyError getConnectivityError() {
        return SignupAnonymouslyError.ConnectivityError;
    }

    @Override
    protected SignupAnonymouslyError getRequiresReloginError() {
        // A relogin case becomes GeneralError, since this enum has no relogin value.
        return SignupAnonymouslyError.GeneralError;
    }

    @Override
    protected SignupAnonymouslyError getGeneralError() {
        return SignupAnonymouslyError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected SignupAnonymouslyError getTypeSpecificError() {
        if (isInvalidParameters()) {
            return SignupAnonymouslyError.InvalidParameters;
        }
        // This is reached only when parameters are not flagged invalid. A rejected application id
        // then becomes InvalidApplicationId.
        if (isApplicationIdIsNotValid()) {
            return SignupAnonymouslyError.InvalidApplicationId;
        }
        return null;
    }
}
