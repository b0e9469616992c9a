package com.cyvotia.core.facade.impl.auth.builders.signup.interfaces;

/**
 * 2nd step of the sign up request builder flow.
 * Sets the GDPR consent state of the sign up request.
 */
public interface SignupConsentRequestStepBuilder {

  /**
   * Sets the initial analytics consent flag that will be sent in the network request
   * of the authentication module.
   * @param consent the consent value.
   */
  SignupWithGdprStepRequestBuilder withCopilotAnalysisConsent(boolean consent);

  /**
   * No consent is required; the consent map is sent empty.
   */
  SignupStepRequestBuilder withNoGdprConsentRequired();
}
