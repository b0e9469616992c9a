package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of logging out. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum LogoutError implements ErrorType {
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
    public LogoutError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
