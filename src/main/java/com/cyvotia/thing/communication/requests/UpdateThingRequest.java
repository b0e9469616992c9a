package com.cyvotia.thing.communication.requests;

import com.cyvotia.core.helpers.CustomSettingsJsonAdapter;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/things/{physicalId}:
 * {@code {"customSettings": {...}, "firmware": s, "name": s, "status": {...}}}; null fields are
 * left out and stay unchanged on the server; a custom setting set to null is removed.
 */
public class UpdateThingRequest {

    @SerializedName("customSettings")
    @JsonAdapter(CustomSettingsJsonAdapter.class)
    private final JsonObject mCustomSettings;

    @SerializedName("firmware")
    private final String mFirmware;

    @SerializedName("name")
    private final String mName;

    @SerializedName("status")
    private final UpdateThingStatusRequestObject mStatus;

    public UpdateThingRequest(JsonObject customSettings, String firmware, String name, UpdateThingStatusRequestObject status) {
        mCustomSettings = customSettings;
        mFirmware = firmware;
        mName = name;
        mStatus = status;
    }
}
