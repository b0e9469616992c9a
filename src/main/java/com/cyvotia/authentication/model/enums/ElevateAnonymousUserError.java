package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of turning an anonymous user into an email user. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum ElevateAnonymousUserError implements ErrorType {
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
     * The current user is not anonymous.
     */
    CannotElevateANonAnonymousUser;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public ElevateAnonymousUserError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
