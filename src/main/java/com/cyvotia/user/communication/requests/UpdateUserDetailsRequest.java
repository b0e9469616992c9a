package com.cyvotia.user.communication.requests;

import com.cyvotia.core.helpers.CustomSettingsJsonAdapter;
import com.cyvotia.user.model.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/users/{userId}/settings:
 * {@code {"customSettings": {...}, "userDetails": {"firstName": s, "lastName": s}}}; userDetails
 * is left out when the names are not changed; a custom setting set to null is removed.
 */
public class UpdateUserDetailsRequest {

    @SerializedName("customSettings")
    @JsonAdapter(CustomSettingsJsonAdapter.class)
    private final JsonObject mCustomSettings;

    @SerializedName("userDetails")
    private final UserInfo mUserDetails;

    public UpdateUserDetailsRequest(JsonObject customSettings, UserInfo userInfo) {
        mCustomSettings = customSettings;
        mUserDetails = userInfo;
    }
}
