package com.cyvotia.thing.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of disassociating a thing from the user. The constants are shared, so a debug message set on one stays until the
 * next one replaces it.
 */
public enum DisassociateThingError implements ErrorType {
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
     * No thing with this physical id is associated with the user.
     */
    ThingNotFound;

    private volatile String mDebugMessage;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public DisassociateThingError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }
}
