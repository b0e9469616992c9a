/*
 * Builder for the combined refuse-consent-then-logout request; its Executable reports no value on
 * success and a ConsentRefusedError on any failure.
 */
package com.cyvotia.core.facade.impl.auth.builders.logout;

import com.cyvotia.authentication.model.enums.ConsentRefusedError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface LogoutAndRefuseConsentRequestBuilder
        extends RequestBuilder<Void, ConsentRefusedError> {
    @Override
    Executable<Void, ConsentRefusedError> build();
}
