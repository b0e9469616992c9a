/*
 * Builder for a silent login whose Executable reports no value on success and a LoginSilentlyError
 * on failure.
 */
package com.cyvotia.core.facade.impl.auth.builders.login.interfaces;

import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface LoginWithExistingSessionRequestBuilder extends RequestBuilder<Void, LoginSilentlyError> {
    @Override
    Executable<Void, LoginSilentlyError> build();
}
