package com.cyvotia.user.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.model.UserInfo;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;
import com.cyvotia.user.model.enums.UpdateDeviceDetailsError;
import com.cyvotia.user.model.enums.UpdateUserError;
import com.google.gson.JsonObject;

/**
 * Requests about the current user. Every request is authenticated with the current session.
 */
public interface UserAPI {

    /**
     * Fetches the current user and keeps it as the SDK's cached user.
     */
    void getUserDetails(RequestListener<UserMeModel, FetchMeError> listener);

    /**
     * Changes custom settings and, when userInfo is not null, the names of the current user.
     *
     * @param customSettings the changed settings; a key with JSON null is removed
     * @param userInfo       the new names, or null to keep them
     */
    void updateUserCustomSettings(JsonObject customSettings, UserInfo userInfo, RequestListener<UserMeModel, UpdateUserError> listener);

    /**
     * Sends the details of this device with its push token.
     *
     * @param pushToken     the push registration token
     * @param isSandboxPush true for a development push environment
     */
    void updateDeviceDetails(String pushToken, boolean isSandboxPush, RequestListener<Void, UpdateDeviceDetailsError> listener);
}
