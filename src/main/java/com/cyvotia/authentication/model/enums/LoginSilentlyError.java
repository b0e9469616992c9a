package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of logging in silently with the stored refresh token. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum LoginSilentlyError implements ErrorType {
    /**
     * The server could not be reached (no connection, timeout, unknown host).
     */
    ConnectivityError,

    /**
     * Any other failure; the debug message tells more.
     */
    GeneralError,

    /**
     * No stored session, or the server refused it: the user has to log in again.
     */
    RequiresRelogin;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public LoginSilentlyError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
