package com.cyvotia.thing.communication.responses;

import com.google.gson.JsonObject;

/**
 * One thing as the server describes it, filled by ThingResponseDeserializer from
 * {@code {"physicalId": s, "firmware": s, "model": s, "name": s, "customSettings": {...},
 * "status": {...}}}.
 */
public class ThingResponse {

    private final String mPhysicalId;
    private final String mFirmware;
    private final String mModel;
    private final String mName;
    private final JsonObject mCustomSettings;

    public ThingResponse(String physicalId, String firmware, String model, String name, JsonObject customSettings) {
        mPhysicalId = physicalId;
        mFirmware = firmware;
        mModel = model;
        mName = name;
        mCustomSettings = customSettings;
    }

    public String getPhysicalId() {
        return mPhysicalId;
    }

    public String getFirmware() {
        return mFirmware;
    }

    public String getModel() {
        return mModel;
    }

    public String getName() {
        return mName;
    }

    public JsonObject getCustomSettings() {
        return mCustomSettings;
    }
}
