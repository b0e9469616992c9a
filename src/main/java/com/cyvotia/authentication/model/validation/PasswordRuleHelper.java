package com.cyvotia.authentication.model.validation;

import com.cyvotia.authentication.communication.responses.PasswordPolicyResponse;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the rules of a password policy answer into {@link PasswordRule}s.
 */
public class PasswordRuleHelper {

    private PasswordRuleHelper() {
    }

    /**
     * @param rules the rules of the answer, may be null
     * @return the rules without a type left out; empty for null
     */
    public static List<PasswordRule> extractRules(List<PasswordPolicyResponse.Rule> rules) {
        List<PasswordRule> result = new ArrayList<>();
        if (rules == null) {
            return result;
        }
        for (PasswordPolicyResponse.Rule rule : rules) {
            if (rule == null || rule.getType() == null) {
                continue;
            }
            JsonElement value = rule.getValue();
            String text = value == null || value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            result.add(new PasswordRule(rule.getType(), text));
        }
        return result;
    }
}
