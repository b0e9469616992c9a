package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of asking for a password reset. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum ResetPasswordError implements ErrorType {
    /**
     * The server could not be reached (no connection, timeout, unknown host).
     */
    ConnectivityError,

    /**
     * Any other failure; the debug message tells more.
     */
    GeneralError,

    /**
     * The email address was never verified, so no reset mail can be sent.
     */
    EmailIsNotVerified,

    /**
     * The email address is missing or not valid.
     */
    InvalidParameters;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public ResetPasswordError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
