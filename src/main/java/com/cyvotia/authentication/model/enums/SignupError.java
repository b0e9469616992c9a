package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of signing up with email and password. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum SignupError implements ErrorType {
    /**
     * The server could not be reached (no connection, timeout, unknown host).
     */
    ConnectivityError,

    /**
     * Any other failure; the debug message tells more.
     */
    GeneralError,

    /**
     * A required value was missing or malformed.
     */
    InvalidParameters,

    /**
     * An account with this email exists already.
     */
    UserAlreadyExists,

    /**
     * The password does not meet the password policy.
     */
    PasswordPolicyViolation,

    /**
     * The email address is not valid.
     */
    InvalidEmail,

    /**
     * The server does not know the application id.
     */
    InvalidApplicationId;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public SignupError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
