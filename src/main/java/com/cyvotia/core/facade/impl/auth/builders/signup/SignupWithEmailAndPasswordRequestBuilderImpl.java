/*
 * Holds the email, password, names and consent map until execution, then sends them as one sign-up
 * request. build() returns an Executable. Each execute call packs the stored values into a fresh
 * SignupDetailsModel and passes it, with the caller's callback, to AuthenticationAPI.signUp. The
 * consent map comes from the step builder by reference.
 */
package com.cyvotia.core.facade.impl.auth.builders.signup;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.model.SignupDetailsModel;
import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupWithEmailAndPasswordRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;

import java.util.Map;

/**
 * 4th step of the sign up request builder flow.
 * Sign up with email and password.
 */
public class SignupWithEmailAndPasswordRequestBuilderImpl implements SignupWithEmailAndPasswordRequestBuilder {

  private final AuthenticationAPI mAuthenticationApi;
  private final String mEmail;
  private final String mPassword;
  private final String mFirstName;
  private final String mLastName;
  /**
   * Shared with the step builder that created this object, so consents added there before execute
   * are included.
   */
  private final Map<String, Boolean> mConsents;

  SignupWithEmailAndPasswordRequestBuilderImpl(AuthenticationAPI authenticationApi,
      String email, String password, String firstName,
      String lastName, Map<String, Boolean> consents) {
    mAuthenticationApi = authenticationApi;
    mEmail = email;
    mPassword = password;
    mFirstName = firstName;
    mLastName = lastName;
    mConsents = consents;
  }

  /**
   * Generates the executable that signs up with email and password.
   *
   * @return the executable.
   */
  @Override
  public Executable<Void,SignupError> build() {
    return new Executable<Void, SignupError>() {
      @Override
      public void execute(RequestListener<Void, SignupError> callback) {
        // The model is created inside execute, so each run picks up the map's current contents.
        // The outcome reaches the callback as Void or a SignupError.
        mAuthenticationApi.signUp(new SignupDetailsModel(mEmail, mPassword,
            mFirstName, mLastName, mConsents), callback);
      }
    };
  }
}
