package com.cyvotia.thing.communication.networkLayer.rest;

import com.cyvotia.thing.communication.responses.ThingResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads one thing into a {@link ThingResponse}; also used for each thing inside a ThingsResponse.
 * Missing fields read as null; custom settings are kept as the JSON object they are.
 */
public class ThingResponseDeserializer implements JsonDeserializer<ThingResponse> {

    public ThingResponseDeserializer() {
    }

    @Override
    public ThingResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("Thing answer is not an object: " + json);
        }
        JsonObject thing = json.getAsJsonObject();
        JsonElement settings = thing.get("customSettings");
        return new ThingResponse(string(thing, "physicalId"),
                string(thing, "firmware"),
                string(thing, "model"),
                string(thing, "name"),
                settings != null && settings.isJsonObject() ? settings.getAsJsonObject() : null);
    }

    private static String string(JsonObject parent, String name) {
        JsonElement element = parent.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
