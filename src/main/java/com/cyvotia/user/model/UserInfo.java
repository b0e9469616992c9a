package com.cyvotia.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's names. Sent as {@code {"firstName": s, "lastName": s}} when they are updated; a null
 * name is left out.
 */
public class UserInfo {

    @SerializedName("firstName")
    private final String mFirstName;

    @SerializedName("lastName")
    private final String mLastName;

    public UserInfo(String firstName, String lastName) {
        mFirstName = firstName;
        mLastName = lastName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
