package com.cyvotia.core.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Reads values out of the custom settings object of a user or a thing. Every method accepts a
 * null settings object (nothing stored yet).
 */
public class CustomDataUtils {

    private static final Gson GSON = new Gson();

    private CustomDataUtils() {
    }

    /**
     * Parses the value stored under the key into the given type.
     *
     * @return the value, or null when the key is absent, null, or not of that type
     */
    public static Serializable parseCustomValueForKey(JsonObject settings, String key, Class type) {
        JsonElement element = get(settings, key);
        if (element == null) {
            return null;
        }
        try {
            Object value = GSON.fromJson(element, type);
            return value instanceof Serializable ? (Serializable) value : null;
        } catch (JsonSyntaxException e) {
            Timber.w(e, "Custom value <%s> is not a %s", key, type);
            return null;
        }
    }

    /**
     * Parses the list stored under the key.
     *
     * @param arrayType the array class of the element type, e.g. String[].class
     * @return the list, or null when the key is absent, null, or not such a list
     */
    public static <T extends Serializable> List<T> parseCustomCollectionForKey(JsonObject settings, String key, Class<T[]> arrayType) {
        JsonElement element = get(settings, key);
        if (element == null) {
            return null;
        }
        try {
            T[] values = GSON.fromJson(element, arrayType);
            return values != null ? new ArrayList<>(Arrays.asList(values)) : null;
        } catch (JsonSyntaxException e) {
            Timber.w(e, "Custom value <%s> is not a list of %s", key, arrayType);
            return null;
        }
    }

    /**
     * @return the keys of the settings object, empty for a null object
     */
    public static String[] getAllKeys(JsonObject settings) {
        if (settings == null) {
            return new String[0];
        }
        return settings.keySet().toArray(new String[0]);
    }

    private static JsonElement get(JsonObject settings, String key) {
        if (settings == null || key == null) {
            return null;
        }
        JsonElement element = settings.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }
}
