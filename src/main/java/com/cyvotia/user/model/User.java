package com.cyvotia.user.model;

import com.cyvotia.core.helpers.CustomDataUtils;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Class to store user data
 */

public class User {
    private final String mID;
    private final String mEmail;
    private final UserInfo mUserInfo;
    private final JsonObject mUserSettings;

    /**
     * Package-private, so only code in this package can build a User.
     */
    User(String id, String email, UserInfo info, JsonObject settings) {
        mID = id;
        mEmail = email;
        mUserInfo = info;
        mUserSettings = settings;
    }

    /**
     * @return the ID of the user
     */
    public String getID() {
        return mID;
    }

    /**
     * @return the email of the user
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * @return the info of the user
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Returns the custom value stored in the user settings for the given key
     */
    public Serializable getCustomValueForKey(String key, Class type) {
        return CustomDataUtils.parseCustomValueForKey(mUserSettings, key, type);
    }

    /**
     * The type is the array class of the element type, such as String[].class for a List of
     * String.
     */
    public <T extends Serializable> List<T> getCustomListValueForKey(String key, Class<T[]> type) {
        return CustomDataUtils.parseCustomCollectionForKey(mUserSettings, key, type);
    }

    /**
     * Lists the keys present in the stored settings object.
     */
    public String[] getCustomValueKeys() {
        return CustomDataUtils.getAllKeys(mUserSettings);
    }
}
