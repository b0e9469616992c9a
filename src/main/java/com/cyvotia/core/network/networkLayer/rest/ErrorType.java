package com.cyvotia.core.network.networkLayer.rest;

/**
 * Implemented by every error enum that an {@link ErrorResolver} returns. The debug message tells a
 * developer why the error occurred; it is not meant for users. Enums override
 * {@link #setDebugMessage(String)} with their own return type so a constant can be passed on
 * straight away, e.g. {@code listener.error(XError.InvalidParameters.setDebugMessage("…"))}.
 */
public interface ErrorType {

    /**
     * @return the debug message last set, or null
     */
    String getDebugMessage();

    /**
     * Sets the debug message and returns this error.
     */
    ErrorType setDebugMessage(String debugMessage);
}
