package com.cyvotia.core.facade.impl.user.builders.sendVerificationEmail;

import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

/**
 * Request that sends a verification email. It takes no input of its own, and success carries no
 * payload.
 */
public interface SendVerificationEmailStepRequestBuilder  extends RequestBuilder<Void, SendVerificationEmailError> {

    /**
     * Builds the request that sends a verification email to the user
     */
    Executable<Void, SendVerificationEmailError> build();
}
