/*
 * Builds a Gson request body that adds a fixed SDK version string and push notification details
 * (token and sandbox flag) to the device details the parent gathers from the Context.
 */
package com.cyvotia.authentication.communication.requests;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Extension of DeviceDetailsRequestObject.
 * Class that holds more details about current client device than DeviceDetailsRequestObject
 */
public class ExtendedDeviceDetailsRequestObject extends DeviceDetailsRequestObject {

    @SerializedName("copilotSdkVersion")
    private String mCopilotSdkVersion;

    @SerializedName("pushNotificationDetails")
    private PushNotificationDetailsRequestObject mPushNotificationDetails;

    public ExtendedDeviceDetailsRequestObject(Context context, String pushToken, boolean isSandBox) {
        super(context);
        mPushNotificationDetails = new PushNotificationDetailsRequestObject(pushToken, isSandBox);
        // Set as a literal, so changing the reported copilotSdkVersion means changing this line.
        mCopilotSdkVersion = "2.0.2";
    }

    /**
     * Serialized as a nested JSON object under pushNotificationDetails with keys token and
     * isSandbox. The constructor always overwrites the false default.
     */
    private static class PushNotificationDetailsRequestObject {
        @SerializedName("token")
        private String mPushNotificationToken;
        @SerializedName("isSandbox")
        private boolean mIsSandBoxPush = false;

        PushNotificationDetailsRequestObject(String pushToken, boolean isSandBoxPush) {
            mPushNotificationToken = pushToken;
            mIsSandBoxPush = isSandBoxPush;
        }
    }
}
