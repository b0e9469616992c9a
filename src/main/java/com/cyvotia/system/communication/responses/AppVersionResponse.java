package com.cyvotia.system.communication.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /v4/system/appVersionStatus: {@code {"status": s, "storeUrl": s}}.
 */
public class AppVersionResponse {

    @SerializedName("status")
    private String mStatus;

    @SerializedName("storeUrl")
    private String mStoreUrl;

    public String getStatus() {
        return mStatus;
    }

    public String getStoreUrl() {
        return mStoreUrl;
    }
}
