package com.cyvotia.core.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Collects changes of custom settings (of a user or a thing) into the JSON object sent to the
 * server. A later change of a key replaces an earlier one; a removed key is written as JSON null,
 * which the requests send through {@link CustomSettingsJsonAdapter}.
 */
public class CustomSettingsDataBuilder {

    private static final Gson GSON = new Gson();

    private final JsonObject mData = new JsonObject();

    public CustomSettingsDataBuilder() {
    }

    /**
     * Sets a single value under the key.
     */
    public CustomSettingsDataBuilder putKeyValue(String key, Serializable value) {
        mData.add(key, GSON.toJsonTree(value));
        return this;
    }

    /**
     * Sets a list of values under the key.
     */
    public CustomSettingsDataBuilder putKeyValue(String key, List<Serializable> value) {
        mData.add(key, GSON.toJsonTree(value));
        return this;
    }

    /**
     * Marks the key for removal.
     */
    public CustomSettingsDataBuilder removeKeyValue(String key) {
        mData.add(key, JsonNull.INSTANCE);
        return this;
    }

    /**
     * @return a copy of the collected changes; later changes to this builder do not alter it
     */
    public JsonObject build() {
        return mData.deepCopy();
    }
}
