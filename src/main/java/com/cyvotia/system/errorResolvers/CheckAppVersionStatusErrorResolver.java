/*
 * Turns a failed app version check into a CheckAppVersionStatusError by giving the ErrorResolver
 * base class one constant for each kind of failure. Only InvalidParameters is read from the server
 * error as a case of its own.
 */
package com.cyvotia.system.errorResolvers;

import com.cyvotia.system.model.enums.CheckAppVersionStatusError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class CheckAppVersionStatusErrorResolver extends ErrorResolver<CheckAppVersionStatusError> {

    public CheckAppVersionStatusErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    protected CheckAppVersionStatusError getConnectivityError() {
        return CheckAppVersionStatusError.ConnectivityError;
    }

    @Override
    protected CheckAppVersionStatusError getRequiresReloginError() {
        // This enum has no relogin constant, so a lost session is reported to the listener as
        // GeneralError, the same as any other failure.
        return CheckAppVersionStatusError.GeneralError;
    }

    @Override
    protected CheckAppVersionStatusError getGeneralError() {
        return CheckAppVersionStatusError.GeneralError;
    }

    /**
     * The first matching check wins; null means none matched (the resolver then answers GeneralError).
     */
    @Override
    protected CheckAppVersionStatusError getTypeSpecificError() {
        if (isInvalidParameters()) {
            return CheckAppVersionStatusError.InvalidParameters;
        }
        return null;
    }
}
