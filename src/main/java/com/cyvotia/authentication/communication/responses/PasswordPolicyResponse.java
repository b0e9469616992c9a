package com.cyvotia.authentication.communication.responses;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /v4/auth/passwordPolicy: {@code {"rules": [{"type": s, "value": ...}, ...]}}.
 */
public class PasswordPolicyResponse {

    @SerializedName("rules")
    private List<Rule> mRules;

    public List<Rule> getRules() {
        return mRules;
    }

    /**
     * One rule; its value may be a number, a flag or text.
     */
    public static class Rule {

        @SerializedName("type")
        private String mType;

        @SerializedName("value")
        private JsonElement mValue;

        public String getType() {
            return mType;
        }

        public JsonElement getValue() {
            return mValue;
        }
    }
}
