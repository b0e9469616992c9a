package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of changing the password. The constants are shared, so a debug message set on one stays
 * until the next one replaces it.
 */
public enum ChangePasswordError implements ErrorType {
    /**
     * The server could not be reached (no connection, timeout, unknown host).
     */
    ConnectivityError,

    /**
     * Any other failure; the debug message tells more.
     */
    GeneralError,

    /**
     * The session is gone (no valid token could be had): the user has to log in again.
     */
    RequiresRelogin,

    /**
     * A required value was missing or malformed.
     */
    InvalidParameters,

    /**
     * The current password was wrong.
     */
    InvalidCredentials,

    /**
     * The new password does not meet the password policy.
     */
    PasswordPolicyViolation,

    /**
     * The user is anonymous and has no password to change.
     */
    CannotChangePasswordToAnonymousUser;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public ChangePasswordError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
