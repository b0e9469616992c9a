/*
 * A Gson deserializer that builds a UserResponse from one JSON object. It reads id, email and
 * customSettings at the top level, the names from userDetails, and the terms flag, credentials
 * type, consents and email verification status from accountStatus. The helpers object and string
 * return null instead of throwing when the parent is null or the member is missing or of another
 * JSON kind, so a missing nested object simply blanks its fields.
 */
package com.cyvotia.user.communication.networkLayer.rest;

import com.cyvotia.user.communication.responses.UserResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a user answer into a {@link UserResponse}, flattening its nested objects. Missing parts are
 * tolerated: they read as null (false for the terms flag, an empty map for the consents).
 */
public class UserResponseDeserializer implements JsonDeserializer<UserResponse> {

    public UserResponseDeserializer() {
    }

    @Override
    public UserResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only a root that is not an object fails. For example, a JSON array or a null element
        // throws JsonParseException with the element's text.
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("User answer is not an object: " + json);
        }
        JsonObject user = json.getAsJsonObject();
        JsonObject details = object(user, "userDetails");
        JsonObject status = object(user, "accountStatus");
        // status may be null here; object accepts a null parent, so consentsJson is then null too.
        JsonObject consentsJson = object(status, "consents");

        Map<String, String> consents = new HashMap<>();
        if (consentsJson != null) {
            for (Map.Entry<String, JsonElement> consent : consentsJson.entrySet()) {
                JsonElement value = consent.getValue();
                // Example: "analytics": "accept" stores "accept", while a JSON null, object or
                // array value stores null and keeps the key present.
                consents.put(consent.getKey(), value.isJsonPrimitive() ? value.getAsString() : null);
            }
        }
        // Example: true gives true, while a missing flag, a JSON null or an object gives false, as
        // does a string primitive other than "true".
        JsonElement terms = status != null ? status.get("termsOfUseApproved") : null;

        return new UserResponse(string(user, "id"),
                string(user, "email"),
                string(details, "firstName"),
                string(details, "lastName"),
                object(user, "customSettings"),
                terms != null && terms.isJsonPrimitive() && terms.getAsBoolean(),
                string(status, "credentialsType"),
                consents,
                string(status, "emailVerificationStatus"));
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement element = parent != null ? parent.get(name) : null;
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * A number or boolean comes back as its text; for example, 42 gives "42".
     */
    private static String string(JsonObject parent, String name) {
        JsonElement element = parent != null ? parent.get(name) : null;
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
