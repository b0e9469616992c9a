package com.cyvotia.authentication.model.enums;

import com.cyvotia.core.network.networkLayer.rest.ErrorType;

/**
 * Errors of asking the server to (re)send the verification email. The constants are shared, so a
 * debug message or retry delay set on one stays until the next one replaces it.
 */
public enum SendVerificationEmailError implements ErrorType {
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
     * The email address is verified already.
     */
    UserAlreadyVerified,

    /**
     * A mail was sent a short while ago; ask again after {@link #getRetryAfterInSeconds()} seconds.
     */
    RetryRequired;

    private volatile String mDebugMessage;
    private volatile int mRetryAfterInSeconds;

    @Override
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public SendVerificationEmailError setDebugMessage(String debugMessage) {
        mDebugMessage = debugMessage;
        return this;
    }

    /**
     * @return the seconds to wait before asking again, meaningful for {@link #RetryRequired}
     */
    public int getRetryAfterInSeconds() {
        return mRetryAfterInSeconds;
    }

    /**
     * Sets the seconds to wait before asking again and returns this error.
     */
    public SendVerificationEmailError setRetryAfterInSeconds(int retryAfterInSeconds) {
        mRetryAfterInSeconds = retryAfterInSeconds;
        return this;
    }
}
