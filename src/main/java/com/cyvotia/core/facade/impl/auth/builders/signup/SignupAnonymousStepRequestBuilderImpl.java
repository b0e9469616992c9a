/*
 * Turns a consent map into a runnable anonymous sign-up request. The step builder hands in its API
 * and consent map, build() wraps them in an Executable, and each execute call forwards the map and
 * the caller's callback to AuthenticationAPI.signupAnonymous.
 */
package com.cyvotia.core.facade.impl.auth.builders.signup;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.enums.SignupAnonymouslyError;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupAnonymousStepRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

import java.util.Map;

/**
 * 4th step of the sign up request builder flow.
 * Sign up anonymously.
 */
public class SignupAnonymousStepRequestBuilderImpl implements SignupAnonymousStepRequestBuilder {

  private final AuthenticationAPI mAuthenticationApi;
  /**
   * Holds the step builder's map by reference. Its contents are read when execute runs, not when
   * build runs.
   */
  private final Map<String, Boolean> mConsent;

  SignupAnonymousStepRequestBuilderImpl(AuthenticationAPI authenticationApi, Map<String, Boolean> consent) {
    mAuthenticationApi = authenticationApi;
    mConsent = consent;
  }

  /**
   * Generates the executable that signs up anonymously.
   * @return the executable.
   */
  @Override
  public Executable<Void, SignupAnonymouslyError> build() {
    return new Executable<Void, SignupAnonymouslyError>() {
      @Override
      public void execute(RequestListener<Void, SignupAnonymouslyError> callback) {
        // Each execute call starts a new request. The callback receives the Void result or a
        // SignupAnonymouslyError.
        mAuthenticationApi.signupAnonymous(mConsent, callback);
      }
    };
  }
}
