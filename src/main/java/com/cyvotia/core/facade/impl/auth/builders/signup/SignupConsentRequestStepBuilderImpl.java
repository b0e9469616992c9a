package com.cyvotia.core.facade.impl.auth.builders.signup;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupConsentRequestStepBuilder;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupStepRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupWithGdprStepRequestBuilder;

/**
 * 2nd step of the sign up request builder flow.
 * Sets the GDPR consent state of the sign up request.
 */
public class SignupConsentRequestStepBuilderImpl implements SignupConsentRequestStepBuilder {
  private final AuthenticationAPI mAuthenticationAPI;

  public SignupConsentRequestStepBuilderImpl(AuthenticationAPI authenticationAPI) {
    mAuthenticationAPI = authenticationAPI;
  }

  /**
   * Sets the initial analytics consent flag that will be sent in the network request
   * of the authentication module.
   * @param consent the consent value.
   */
  @Override
  public SignupWithGdprStepRequestBuilder withCopilotAnalysisConsent(boolean consent) {

    // The consent map starts with a single "analytics" entry. The returned type lets callers add
    // custom consents before choosing how to sign up.
    return new SignupStepRequestBuilderImpl(mAuthenticationAPI, consent);
  }

  /**
   * No consent is required; the consent map is sent empty.
   */
  @Override
  public SignupStepRequestBuilder withNoGdprConsentRequired() {

    // The consent map starts empty. The narrower return type does not offer withCustomConsent, so
    // callers on this path cannot add consents.
    return new SignupStepRequestBuilderImpl(mAuthenticationAPI);
  }
}
