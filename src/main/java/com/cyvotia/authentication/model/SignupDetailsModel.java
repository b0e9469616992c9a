package com.cyvotia.authentication.model;

import java.util.Map;

/**
 * Details of a sign up with email and password.
 */
public class SignupDetailsModel {

    private final String mEmail;
    private final String mPassword;
    private final String mFirstName;
    private final String mLastName;
    private final Map<String, Boolean> mConsents;

    /**
     * @param consents consent name to granted, e.g. {"analytics": true}; sent as given
     */
    public SignupDetailsModel(String email, String password, String firstName, String lastName,
                              Map<String, Boolean> consents) {
        mEmail = email;
        mPassword = password;
        mFirstName = firstName;
        mLastName = lastName;
        mConsents = consents;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public Map<String, Boolean> getConsents() {
        return mConsents;
    }
}
