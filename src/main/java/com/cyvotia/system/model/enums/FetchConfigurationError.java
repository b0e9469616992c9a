package com.cyvotia.system.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of fetching the system configuration. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum FetchConfigurationError implements ErrorType {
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
    public FetchConfigurationError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
