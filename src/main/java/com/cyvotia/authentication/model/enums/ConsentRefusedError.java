package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of refusing consent and marking the account for deletion. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum ConsentRefusedError implements ErrorType {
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
    RequiresRelogin;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public ConsentRefusedError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
