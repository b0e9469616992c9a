package com.cyvotia.core.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes the custom settings built by {@link CustomSettingsDataBuilder} with their null members:
 * a key set to JSON null asks the server to remove it, and Gson would otherwise leave such members
 * out. Put on a request field with {@code @JsonAdapter(CustomSettingsJsonAdapter.class)}.
 */
public class CustomSettingsJsonAdapter extends TypeAdapter<JsonObject> {

    private static final Gson NULL_KEEPING_GSON = new GsonBuilder().serializeNulls().create();

    @Override
    public void write(JsonWriter out, JsonObject value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // toJson switches the writer to keep nulls for this object only and restores it after.
            NULL_KEEPING_GSON.toJson(value, out);
        }
    }

    @Override
    public JsonObject read(JsonReader in) throws IOException {
        JsonElement element = new JsonParser().parse(in);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
