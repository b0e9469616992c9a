/*
 * Stores a cloud-messaging registration id and a debug-push flag. It builds a deferred user-API
 * request that updates the device details with them.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithPushTokenRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.interfaces.UserAPI;
import com.cyvotia.user.model.enums.UpdateDeviceDetailsError;

public class UpdateMeWithPushTokenRequestBuilderImpl implements UpdateMeWithPushTokenRequestBuilder {

    private final UserAPI mUserApi;

    private final String mCloudMessagingRegistrationId;

    /**
     * Passed through unchanged to the device update; its effect is decided by the user API.
     */
    private final boolean mIsDebugPush;

    /**
     * Package-private; the registration id is stored as given, with no null check.
     */
    UpdateMeWithPushTokenRequestBuilderImpl(UserAPI userApi, String cloudMessagingRegistrationId,
                                            boolean isDebugPush) {
        this.mUserApi = userApi;
        this.mCloudMessagingRegistrationId = cloudMessagingRegistrationId;
        this.mIsDebugPush = isDebugPush;
    }

    @Override
    public Executable<Void, UpdateDeviceDetailsError> build() {
        return new Executable<Void, UpdateDeviceDetailsError>() {
            @Override
            public void execute(RequestListener<Void, UpdateDeviceDetailsError> listener) {
                // Each run of execute repeats the same update with the same id and flag.
                mUserApi.updateDeviceDetails(mCloudMessagingRegistrationId, mIsDebugPush, listener);
            }
        };
    }
}
