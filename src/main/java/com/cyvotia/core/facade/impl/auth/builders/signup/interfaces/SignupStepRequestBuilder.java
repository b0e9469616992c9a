package com.cyvotia.core.facade.impl.auth.builders.signup.interfaces;

/**
 * 3rd step of the sign up request builder flow.
 * Chooses how to sign up.
 */
public interface SignupStepRequestBuilder {

  /**
   * Sign up with given email and password.
   * @param email the email to sign up with.
   * @param password the password of the email.
   * @param firstName the first name of the user.
   * @param lastName the last name of the user.
   */
  SignupWithEmailAndPasswordRequestBuilder withEmailPassword(String email, String password,
      String firstName, String lastName);

  /**
   * Sign up anonymously.
   */
  SignupAnonymousStepRequestBuilder anonymously();
}
