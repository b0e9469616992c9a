/*
 * Carries the optional changes of one thing update, namely firmware, name, custom settings and a
 * status, fixed at construction and read through getters.
 */
package com.cyvotia.thing.model;

import com.google.gson.JsonObject;

/**
 * The changes of one thing update. A null field is left unchanged.
 */
public class UpdateThingModel {

    private final String mFirmware;
    private final String mName;
    /**
     * The caller's JsonObject is stored by reference, not copied, so later changes the caller
     * makes to it show here.
     */
    private final JsonObject mCustomSettings;
    private final ThingStatusModel mThingStatusModel;

    /**
     * Nothing is validated, so a model with every argument null is accepted.
     */
    public UpdateThingModel(String firmware, String name, JsonObject customSettings, ThingStatusModel status) {
        mFirmware = firmware;
        mName = name;
        mCustomSettings = customSettings;
        mThingStatusModel = status;
    }

    public String getFirmware() {
        return mFirmware;
    }

    public String getName() {
        return mName;
    }

    public JsonObject getCustomSettings() {
        return mCustomSettings;
    }

    public ThingStatusModel getThingStatusModel() {
        return mThingStatusModel;
    }
}
