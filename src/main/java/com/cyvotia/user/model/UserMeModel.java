package com.cyvotia.user.model;

/**
 * The current user as the server describes it: who it is and the state of its account.
 */
public class UserMeModel {

    private final User mUser;
    private final AccountStatus mAccountStatus;

    UserMeModel(User user, AccountStatus accountStatus) {
        mUser = user;
        mAccountStatus = accountStatus;
    }

    /**
     * @return id, email, names and custom settings of the user
     */
    public User getUser() {
        return mUser;
    }

    /**
     * @return terms approval, credentials type, consents and email verification of the account
     */
    public AccountStatus getAccountStatus() {
        return mAccountStatus;
    }
}
