/*
 * Gathers consent flags in one map and then branches to an email/password or an anonymous sign-up
 * builder. Both branches get this builder's API and the same map instance, so they carry every
 * consent added through withCustomConsent before the branch is chosen. The consent step creates
 * this class through one of two constructors: one leaves the map empty, the other seeds the
 * "analytics" key.
 */
package com.cyvotia.core.facade.impl.auth.builders.signup;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupAnonymousStepRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupWithEmailAndPasswordRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupWithGdprStepRequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 3rd step of the sign up request builder flow.
 * Collects the consents and chooses how to sign up.
 */
public class SignupStepRequestBuilderImpl implements SignupWithGdprStepRequestBuilder {

  private final AuthenticationAPI mAuthenticationApi;
  /**
   * Starts empty. With the no-consent constructor it stays empty unless withCustomConsent adds
   * entries.
   */
  private final Map<String, Boolean> mConsent = new HashMap<>();

  SignupStepRequestBuilderImpl(AuthenticationAPI authenticationApi) {
    mAuthenticationApi = authenticationApi;
  }

  SignupStepRequestBuilderImpl(AuthenticationAPI authenticationApi,
                               boolean hasCopilotAnalyticsConsent) {
    mAuthenticationApi = authenticationApi;
    // Seeds the analytics flag. A later withCustomConsent("analytics", false) replaces a seeded
    // true, because the map keeps one value per key.
    mConsent.put("analytics", hasCopilotAnalyticsConsent);
  }

  @Override
  public SignupWithEmailAndPasswordRequestBuilder withEmailPassword(String email, String password,
      String firstName, String lastName) {

    // Passes the map itself, not a copy. Consents added to this builder later still appear in the
    // request when it executes.
    return new SignupWithEmailAndPasswordRequestBuilderImpl(mAuthenticationApi,
        email, password, firstName, lastName, mConsent);
  }

  @Override
  public SignupAnonymousStepRequestBuilder anonymously() {
    return new SignupAnonymousStepRequestBuilderImpl(mAuthenticationApi, mConsent);
  }

  /**
   * Use this for custom consent flow design
   * @param consentKey the consent key.
   * @param consentValue the consent value.
   */
  @Override
  public SignupWithGdprStepRequestBuilder withCustomConsent(String consentKey, boolean consentValue) {
    // A repeated key overwrites the earlier value, so the last call for a key wins.
    mConsent.put(consentKey, consentValue);
    // Returning this lets consent calls be chained before withEmailPassword or anonymously.
    return this;
  }
}
