/*
 * Maps a failed elevation of an anonymous user, given as a SpecificError of ServerError, to an
 * ElevateAnonymousUserError constant. The ErrorResolver base holds the error and supplies the five
 * checks used below, and this subclass turns the first one that matches into its constant.
 */
package com.cyvotia.user.errorResolvers;

import com.cyvotia.authentication.model.enums.ElevateAnonymousUserError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class ElevateAnonymousUserErrorResolver extends ErrorResolver<ElevateAnonymousUserError> {

    /**
     * Passed to the base, whose argument-free checks below examine it.
     */
    public ElevateAnonymousUserErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected ElevateAnonymousUserError getConnectivityError() {
        return ElevateAnonymousUserError.ConnectivityError;
    }

    @Override
    protected ElevateAnonymousUserError getRequiresReloginError() {
        return ElevateAnonymousUserError.RequiresRelogin;
    }

    @Override
    protected ElevateAnonymousUserError getGeneralError() {
        return ElevateAnonymousUserError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected ElevateAnonymousUserError getTypeSpecificError() {
        // The order decides overlaps. For example, an error that counts both as invalid parameters
        // and as a password policy violation gives InvalidParameters, and one that is both an
        // invalid email and forbidden gives InvalidEmail.
        if (isInvalidParameters()) {
            return ElevateAnonymousUserError.InvalidParameters;
        }
        if (isUserAlreadyExists()) {
            return ElevateAnonymousUserError.UserAlreadyExists;
        }
        if (isPasswordPolicyViolation()) {
            return ElevateAnonymousUserError.PasswordPolicyViolation;
        }
        if (isInvalidEmail()) {
            return ElevateAnonymousUserError.InvalidEmail;
        }
        // A forbidden operation is reported as CannotElevateANonAnonymousUser.
        if (isOperationForbidden()) {
            return ElevateAnonymousUserError.CannotElevateANonAnonymousUser;
        }
        return null;
    }
}
