package com.cyvotia.core.facade.impl.auth.builders.signup.interfaces;

/**
 * 3rd step of the sign up request builder flow.
 * Allows adding custom consents before choosing how to sign up.
 */
public interface SignupWithGdprStepRequestBuilder extends SignupStepRequestBuilder {

  /**
   * Use this for custom consent flow design
   * @param consentKey the consent key.
   * @param consentValue the consent value.
   */
  SignupWithGdprStepRequestBuilder withCustomConsent(String consentKey, boolean consentValue);
}
