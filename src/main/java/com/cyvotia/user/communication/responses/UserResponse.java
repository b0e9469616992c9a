/*
 * An immutable holder of one user answer. The constructor stores its nine values exactly as given
 * and each getter returns its value unchanged. It does no parsing or checking of its own, so nulls
 * for missing parts and the terms flag arrive already decided by whoever builds it.
 */
package com.cyvotia.user.communication.responses;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The user answer of GET /v4/users/me and POST /v4/users/{userId}/settings, filled by
 * UserResponseDeserializer from
 * <pre>
 * {"id": s, "email": s, "userDetails": {"firstName": s, "lastName": s}, "customSettings": {...},
 *  "accountStatus": {"termsOfUseApproved": b, "credentialsType": s,
 *                    "consents": {"analytics": "accept"|"reject"|"unset"},
 *                    "emailVerificationStatus": s}}
 * </pre>
 */
public class UserResponse {

    private final String mId;
    private final String mEmail;
    private final String mFirstName;
    private final String mLastName;
    /**
     * The caller's object is kept by reference and returned as is, so edits through the getter
     * change what every holder sees.
     */
    private final JsonObject mCustomSettings;
    /**
     * This is a primitive, so a missing flag cannot be told apart from an explicit false.
     */
    private final boolean mTermsOfUseApproved;
    private final String mCredentialsType;
    /**
     * The given map is kept by reference, not copied, and may be null if a caller passes null.
     */
    private final Map<String, String> mConsents;
    private final String mEmailVerificationStatus;

    /**
     * Seven of the nine arguments share types, so the order matters. For example, swapping
     * firstName and lastName still compiles but stores them crossed.
     */
    public UserResponse(String id, String email, String firstName, String lastName, JsonObject customSettings,
                        boolean termsOfUseApproved, String credentialsType, Map<String, String> consents,
                        String emailVerificationStatus) {
        mId = id;
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mCustomSettings = customSettings;
        mTermsOfUseApproved = termsOfUseApproved;
        mCredentialsType = credentialsType;
        mConsents = consents;
        mEmailVerificationStatus = emailVerificationStatus;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public JsonObject getCustomSettings() {
        return mCustomSettings;
    }

    public boolean isTermsOfUseApproved() {
        return mTermsOfUseApproved;
    }

    public String getCredentialsType() {
        return mCredentialsType;
    }

    /**
     * @return consent name to status text
     */
    public Map<String, String> getConsents() {
        // This is the same map the constructor got, so changes made through it affect this
        // response.
        return mConsents;
    }

    public String getEmailVerificationStatus() {
        return mEmailVerificationStatus;
    }
}
