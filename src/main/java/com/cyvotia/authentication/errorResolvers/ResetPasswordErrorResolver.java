/*
 * Maps a failed password reset to a ResetPasswordError. A connectivity failure keeps its own value
 * and a relogin case becomes GeneralError. The type-specific checks turn an unverified email,
 * invalid parameters and an invalid email into two enum values.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class ResetPasswordErrorResolver extends ErrorResolver<ResetPasswordError> {

    public ResetPasswordErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected ResetPasswordError getConnectivityError() {
        return ResetPasswordError.ConnectivityError;
    }

    @Override
    protected ResetPasswordError getRequiresReloginError() {
        // A relogin case has no value of its own here and is reported as GeneralError.
        return ResetPasswordError.GeneralError;
    }

    @Override
    protected ResetPasswordError getGeneralError() {
        return ResetPasswordError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected ResetPasswordError getTypeSpecificError() {
        // This check runs first, so an unverified email wins over invalid parameters when the
        // server flags both.
        if (isEmailNotVerified()) {
            return ResetPasswordError.EmailIsNotVerified;
        }
        if (isInvalidParameters()) {
            return ResetPasswordError.InvalidParameters;
        }
        // An invalid email address is reported as InvalidParameters, because there is no separate
        // value for it.
        if (isInvalidEmail()) {
            return ResetPasswordError.InvalidParameters;
        }
        return null;
    }
}
