package com.cyvotia.authentication.model;

/**
 * The email address whose password is to be reset.
 */
public class ResetPasswordModel {

    private final String mEmail;

    public ResetPasswordModel(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
