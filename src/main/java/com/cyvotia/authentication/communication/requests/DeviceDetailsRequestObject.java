package com.cyvotia.authentication.communication.requests;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

/**
 * Class that holds details about current client device:
 * {@code {"osType": "android", "osVersion": s, "deviceModel": s, "appVersion": s}}.
 */
public class DeviceDetailsRequestObject {

    @SerializedName("osType")
    private final String mOsType;

    @SerializedName("osVersion")
    private final String mOsVersion;

    @SerializedName("deviceModel")
    private final String mDeviceModel;

    @SerializedName("appVersion")
    private final String mAppVersion;

    public DeviceDetailsRequestObject(Context context) {
        mOsType = "android";
        mOsVersion = Build.VERSION.RELEASE;
        mDeviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        mAppVersion = readAppVersion(context);
    }

    /**
     * @return the version name of the app, null when the package manager does not know it
     */
    private static String readAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
