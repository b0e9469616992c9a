package com.cyvotia.core.network.interfaces;

/**
 * Receives the outcome of one executed request: exactly one of the two methods is called, on a
 * callback thread of {@link com.cyvotia.core.network.DefaultExecutorSupplier}, never on the main
 * thread.
 *
 * @param <T> the result type on success (Void when the request has no result)
 * @param <E> the error type on failure, usually an enum implementing ErrorType
 */
public interface RequestListener<T, E> {

    /**
     * Called when the request succeeded.
     *
     * @param result the result, null for requests without a result
     */
    void success(T result);

    /**
     * Called when the request failed.
     *
     * @param error the resolved error
     */
    void error(E error);
}
