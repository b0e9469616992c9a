/*
 * Maps a failed email sign up to a SignupError. A connectivity failure keeps its own value and a
 * relogin case becomes GeneralError. Five server errors are checked in a fixed order, and each
 * maps to its own value.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class SignupErrorResolver extends ErrorResolver<SignupError> {

    public SignupErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected SignupError getConnectivityError() {
        return SignupError.ConnectivityError;
    }

    @Override
    protected SignupError getRequiresReloginError() {
        // A relogin case becomes GeneralError, since this enum has no relogin value.
        return SignupError.GeneralError;
    }

    @Override
    protected SignupError getGeneralError() {
        return SignupError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected SignupError getTypeSpecificError() {
        // The order matters. For example, an error flagged both as user already exists and as
        // invalid email becomes UserAlreadyExists, and one flagged as invalid parameters and
        // anything else becomes InvalidParameters.
        if (isInvalidParameters()) {
            return SignupError.InvalidParameters;
        }
        if (isUserAlreadyExists()) {
            return SignupError.UserAlreadyExists;
        }
        if (isPasswordPolicyViolation()) {
            return SignupError.PasswordPolicyViolation;
        }
        if (isInvalidEmail()) {
            return SignupError.InvalidEmail;
        }
        // The application id check comes last, so any earlier match hides a rejected application
        // id.
        if (isApplicationIdIsNotValid()) {
            return SignupError.InvalidApplicationId;
        }
        return null;
    }
}
