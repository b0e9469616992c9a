package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of signing up anonymously. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum SignupAnonymouslyError implements ErrorType {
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
     * The server does not know the application id.
     */
    InvalidApplicationId;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public SignupAnonymouslyError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
