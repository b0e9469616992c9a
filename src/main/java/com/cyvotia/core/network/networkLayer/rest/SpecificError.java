package com.cyvotia.core.network.networkLayer.rest;

/**
 * Failure of one server call: either the parsed error body of a non-2xx answer or the throwable
 * of a failure without a usable answer (no connection, session lost, unparsable body).
 *
 * @param <S> the type of the error body
 */
public class SpecificError<S> {

    private final S mSpecificError;
    private final Throwable mThrowable;

    /**
     * @param specificError the parsed error body, or null
     * @param throwable     the cause of the failure, or null when an error body was parsed
     */
    public SpecificError(S specificError, Throwable throwable) {
        mSpecificError = specificError;
        mThrowable = throwable;
    }

    /**
     * @return the parsed error body, null when the failure carries a throwable instead
     */
    public S getSpecificError() {
        return mSpecificError;
    }

    /**
     * @return the cause of the failure, null when an error body was parsed
     */
    public Throwable getThrowable() {
        return mThrowable;
    }
}
