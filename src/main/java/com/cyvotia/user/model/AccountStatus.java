/*
 * Holds a read-only snapshot of an account: whether terms of use were approved, the kind of
 * credentials, a map of named consents and the email verification state. Each nested enum turns a
 * string into a constant by case-insensitive name match, so a null or unrecognized string falls
 * back to a default instead of throwing.
 */
package com.cyvotia.user.model;

import java.util.Map;

public class AccountStatus {

    public static enum CredentialsType {
        Anonymous, Email, Unknown;


        /**
         * A null or unmatched string yields Unknown; for example "email" gives Email and "phone"
         * gives Unknown.
         */
        public static CredentialsType fromString(String str) {
            if (Anonymous.name().equalsIgnoreCase(str)) {
                return Anonymous;
            } else if (Email.name().equalsIgnoreCase(str)) {
                return Email;
            }
            return Unknown;
        }
    }

    public static enum EmailVerificationStatus {
        Unset, Sent, Pending, Verified;


        /**
         * Falls back to Unset, since this enum has no Unknown constant, when nothing matches or
         * the string is null.
         */
        public static EmailVerificationStatus fromString(String str) {
            for (EmailVerificationStatus status : EmailVerificationStatus.values()) {
                if (status.name().equalsIgnoreCase(str)) {
                    return status;
                }
            }
            return Unset;
        }
    }

    public static enum ConsentStatus {
        Accept, Reject, Unset, Unknown;


        /**
         * Unset is matched by name just like Accept and Reject, so only strings matching none of
         * the three yield Unknown.
         */
        public static ConsentStatus fromString(String str) {
            if (Accept.name().equalsIgnoreCase(str)) {
                return Accept;
            } else if (Reject.name().equalsIgnoreCase(str)) {
                return Reject;
            } else if (Unset.name().equalsIgnoreCase(str)) {
                return Unset;
            }
            return Unknown;
        }
    }

    private final boolean mTermsOfUseApproved;
    private final Map<String, ConsentStatus> mConsents;
    private final CredentialsType mCredentialsType;
    private final EmailVerificationStatus mEmailVerificationStatus;

    AccountStatus(boolean approved, CredentialsType credentialsType, Map<String, ConsentStatus> consents,
                  EmailVerificationStatus verificationStatus) {
        mTermsOfUseApproved = approved;
        // Stores the caller's map reference as is, so later changes to that map show through the
        // getters.
        mConsents = consents;
        mCredentialsType = credentialsType;
        mEmailVerificationStatus = verificationStatus;
    }

    public boolean isTermsOfUseApproved() {
        return mTermsOfUseApproved;
    }

    public String[] getConsentKeys() {
        return mConsents.keySet().toArray(new String[0]);
    }

    public ConsentStatus getConsentForKey(String consentName) {
        // Returns null when the key has no entry.
        return mConsents.get(consentName);
    }

    public ConsentStatus getCopilotAnalysisConsentStatus() {
        return mConsents.get("analytics");
    }

    public CredentialsType getCredentialsType() {
        return mCredentialsType;
    }

    public EmailVerificationStatus getEmailVerificationStatus() {
        return mEmailVerificationStatus;
    }
}
