/*
 * Logout builder that either runs a plain logout through build or switches, through
 * markForDeletionOnServer, to a builder that also refuses consent.
 */
package com.cyvotia.core.facade.impl.auth.builders.logout;

import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface LogoutRequestBuilder extends RequestBuilder<Void, LogoutError> {
    LogoutAndRefuseConsentRequestBuilder markForDeletionOnServer();

    @Override
    Executable<Void, LogoutError> build();
}
