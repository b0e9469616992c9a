package com.cyvotia.user.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of updating the user's names and custom settings. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum UpdateUserError implements ErrorType {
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
    InvalidParameters;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public UpdateUserError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
