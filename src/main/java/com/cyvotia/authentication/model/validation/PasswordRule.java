package com.cyvotia.authentication.model.validation;

/**
 * One rule of the server's password policy, e.g. type "minimumLength" with value "8".
 */
public class PasswordRule {

    private final String mType;
    private final String mValue;

    PasswordRule(String type, String value) {
        mType = type;
        mValue = value;
    }

    /**
     * @return the kind of rule, as the server names it
     */
    public String getType() {
        return mType;
    }

    /**
     * @return the rule's value as text, null for a rule without a value
     */
    public String getValue() {
        return mValue;
    }
}
