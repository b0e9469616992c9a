package com.cyvotia.core.facade.impl.auth.builders.signup.interfaces;

import com.cyvotia.authentication.model.enums.SignupAnonymouslyError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

/**
 * 4th step of the sign up request builder flow.
 * Sign up anonymously.
 */
public interface SignupAnonymousStepRequestBuilder extends RequestBuilder<Void, SignupAnonymouslyError> {

  /**
   * Redeclared to tie build to the anonymous-signup executable and its own error type.
   */
  @Override
  Executable<Void, SignupAnonymouslyError> build();
}
