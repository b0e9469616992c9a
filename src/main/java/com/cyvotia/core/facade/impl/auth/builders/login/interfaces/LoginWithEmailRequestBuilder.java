/*
 * Builder for a credential login whose Executable reports no value on success and a LoginError on
 * failure.
 */
package com.cyvotia.core.facade.impl.auth.builders.login.interfaces;

import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface LoginWithEmailRequestBuilder extends RequestBuilder<Void, LoginError> {
    @Override
    Executable<Void, LoginError> build();
}
