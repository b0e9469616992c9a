package com.cyvotia.core.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the SDK's settings from the {@code <meta-data>} entries under the manifest's
 * {@code <application>}:
 * <pre>
 * &lt;meta-data android:name="com.cyvotia.BASE_URL" android:value="http://localhost:18080/" /&gt;
 * &lt;meta-data android:name="com.cyvotia.APPLICATION_ID" android:value="…" /&gt;
 * &lt;meta-data android:name="com.cyvotia.GDPR_COMPLIANT" android:value="false" /&gt;
 * </pre>
 * The base URL and the application id are required; the GDPR flag defaults to false.
 */
public class ApiValidator implements CopilotConfigurationProvider {

    public static final String KEY_BASE_URL = "com.cyvotia.BASE_URL";
    public static final String KEY_APPLICATION_ID = "com.cyvotia.APPLICATION_ID";
    public static final String KEY_GDPR_COMPLIANT = "com.cyvotia.GDPR_COMPLIANT";

    private final String mBaseUrl;
    private final String mApplicationID;
    private final boolean mIsGdprCompliant;

    /**
     * Reads and checks the settings.
     *
     * @param context any context of the application
     * @throws NullPointerException  if context is null
     * @throws IllegalStateException if the base URL or the application id is missing
     */
    public ApiValidator(Context context) throws NullPointerException {
        Bundle metaData = readMetaData(context);
        mBaseUrl = metaData.getString(KEY_BASE_URL);
        mApplicationID = metaData.getString(KEY_APPLICATION_ID);
        // The manifest parser turns "true"/"false" into a Boolean; a string is accepted as well.
        Object gdpr = metaData.get(KEY_GDPR_COMPLIANT);
        mIsGdprCompliant = gdpr instanceof Boolean ? (Boolean) gdpr : Boolean.parseBoolean(String.valueOf(gdpr));

        if (TextUtils.isEmpty(mBaseUrl)) {
            throw new IllegalStateException("Missing manifest meta-data " + KEY_BASE_URL);
        }
        if (TextUtils.isEmpty(mApplicationID)) {
            throw new IllegalStateException("Missing manifest meta-data " + KEY_APPLICATION_ID);
        }
    }

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Own package not found: " + context.getPackageName(), e);
        }
    }

    @Override
    public String getBaseUrl() {
        return mBaseUrl;
    }

    @Override
    public String getApplicationID() {
        return mApplicationID;
    }

    @Override
    public boolean isGdprCompliant() {
        return mIsGdprCompliant;
    }
}
