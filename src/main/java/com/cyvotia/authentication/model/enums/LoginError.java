package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of logging in with email and password. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum LoginError implements ErrorType {
    /**
     * The server could not be reached (no connection, timeout, unknown host).
     */
    ConnectivityError,

    /**
     * Any other failure; the debug message tells more.
     */
    GeneralError,

    /**
     * The server refused the email and password (wrong credentials).
     */
    Unauthorized,

    /**
     * A required value was missing or malformed.
     */
    InvalidParameters,

    /**
     * The account is marked for deletion and can no longer log in.
     */
    MarkedForDeletion;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public LoginError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
