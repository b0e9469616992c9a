package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of fetching the password policy. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum FetchPasswordRulesPolicyError implements ErrorType {
    /**
     * The server could not be reached (no connection, timeout, unknown host).
     */
    ConnectivityError,

    /**
     * Any other failure; the debug message tells more.
     */
    GeneralError;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public FetchPasswordRulesPolicyError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
