/*
 * Contract for a password-reset request builder with no success value; failures come back as the
 * reset-password error type.
 */
package com.cyvotia.core.facade.impl.user.builders.resetPassword;

import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface ResetPasswordRequestBuilder  extends RequestBuilder<Void, ResetPasswordError> {

    /**
     * Builds the reset password request.
     */
    Executable<Void, ResetPasswordError> build();
}
