/*
 * Maps a server error from the send-verification-email call to a SendVerificationEmailError value,
 * using the checks from the base ErrorResolver.
 */
package com.cyvotia.authentication.errorResolvers;

import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.core.network.networkLayer.rest.ErrorResolver;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;

/**
 * Resolver of specific error to enum value
 */
public class SendVerificationEmailErrorResolver extends ErrorResolver<SendVerificationEmailError> {

    public SendVerificationEmailErrorResolver(SpecificError<ServerError> error) {
        super(error);
    }

    @Override
    public SendVerificationEmailError getGeneralError() {
        return SendVerificationEmailError.GeneralError;
    }

    @Override
    protected SendVerificationEmailError getConnectivityError() {
        return SendVerificationEmailError.ConnectivityError;
    }

    @Override
    protected SendVerificationEmailError getRequiresReloginError() {
        return SendVerificationEmailError.RequiresRelogin;
    }

    /**
     * An already-verified user gets its own value, while a missing entity is folded into
     * GeneralError. Any other error returns null.
     */
    @Override
    protected SendVerificationEmailError getTypeSpecificError() {
        if(isUserAlreadyVerified()){
            return SendVerificationEmailError.UserAlreadyVerified;
        }
        if(isEntityNotFound()){
            return SendVerificationEmailError.GeneralError;
        }
        return null;
    }
}
