package com.cyvotia.thing.model;

import com.cyvotia.core.helpers.CustomDataUtils;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Model which holds CoPilot {@link Thing} information.
 */
public class ThingInfo {
    /**
     * Plain holder; every field is set once in the constructor and never reassigned.
     */
    private String mFirmware;
    private String mModel;
    private String mPhysicalId;
    private String mName;
    private JsonObject mCustomSettings;

    /**
     * The custom-value getters below all read from the settings object passed here, exactly as
     * given.
     */
    public ThingInfo(String firmware, String model, String physicalId, String name, JsonObject customSettings) {
        mFirmware = firmware;
        mModel = model;
        mPhysicalId = physicalId;
        mName = name;
        mCustomSettings = customSettings;
    }

    public String getFirmware() {
        return mFirmware;
    }

    public String getModel() {
        return mModel;
    }

    public String getPhysicalId() {
        return mPhysicalId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Parse and return custom value for given key.
     * @param key Custom value key.
     * @param targetType Target value type.
     * @return Parsed custom value.
     */
    public Serializable getCustomValueValueForKey(String key, Class targetType) {
        // Nothing is cached, so each call parses the stored settings object again.
        return CustomDataUtils.parseCustomValueForKey(mCustomSettings, key, targetType);
    }

    /**
     * Parse and return custom collection for given key.
     * @param key Custom collection key.
     * @param targetType Target collection type.
     * @param <T> Target data type.
     * @return Parsed custom collection.
     */
    public <T extends Serializable> List<T> getCustomListValueForKey(String key, Class<T[]> targetType) {
        // The target is an array class (for example String[].class), and the parsed result comes
        // back as a List.
        return CustomDataUtils.parseCustomCollectionForKey(mCustomSettings, key, targetType);
    }

    /**
     * Extracts all custom keys from thing info.
     * @return List of custom keys.
     */
    public String[] getCustomValueKeys() {
        return CustomDataUtils.getAllKeys(mCustomSettings);
    }
}
