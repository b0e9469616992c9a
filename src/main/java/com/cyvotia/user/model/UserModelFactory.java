/*
 * Turns the server's user answer into a UserMeModel. The first and last names are wrapped in a
 * UserInfo, which goes into a User along with the id, email and custom settings. The terms flag,
 * credentials type, consent map and email verification status are converted into an AccountStatus,
 * each string going through its enum's fromString.
 */
package com.cyvotia.user.model;

import com.cyvotia.user.communication.responses.UserResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the user model from the server's answer.
 */
public class UserModelFactory {

    public UserModelFactory() {
    }

    /**
     * @param response the user answer, may be null
     * @return the model, or null for a null answer
     */
    public UserMeModel createUser(UserResponse response) {
        if (response == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo(response.getFirstName(), response.getLastName());
        User user = new User(response.getId(), response.getEmail(), userInfo, response.getCustomSettings());

        // The map is created even when the answer has no consents, so AccountStatus gets an empty
        // map instead of null. Each consent keeps its key, and only its string value is converted
        // with ConsentStatus.fromString.
        Map<String, AccountStatus.ConsentStatus> consents = new HashMap<>();
        if (response.getConsents() != null) {
            for (Map.Entry<String, String> consent : response.getConsents().entrySet()) {
                consents.put(consent.getKey(), AccountStatus.ConsentStatus.fromString(consent.getValue()));
            }
        }
        AccountStatus accountStatus = new AccountStatus(response.isTermsOfUseApproved(),
                AccountStatus.CredentialsType.fromString(response.getCredentialsType()),
                consents,
                AccountStatus.EmailVerificationStatus.fromString(response.getEmailVerificationStatus()));

        return new UserMeModel(user, accountStatus);
    }
}
