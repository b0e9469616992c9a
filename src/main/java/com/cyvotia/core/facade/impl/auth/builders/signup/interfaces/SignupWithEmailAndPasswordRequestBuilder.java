package com.cyvotia.core.facade.impl.auth.builders.signup.interfaces;

import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

/**
 * 4th step of the sign up request builder flow.
 * Sign up with email and password.
 */
public interface SignupWithEmailAndPasswordRequestBuilder extends RequestBuilder<Void, SignupError> {

  /**
   * Redeclared to fix the error type to SignupError, separate from anonymous sign-up's errors.
   */
  @Override
  Executable<Void, SignupError> build();
}
