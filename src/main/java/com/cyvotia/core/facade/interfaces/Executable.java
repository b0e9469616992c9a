package com.cyvotia.core.facade.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;

/**
 * A built request. Each call of execute sends the request once and reports its outcome to the
 * given listener.
 *
 * @param <T> the result type on success
 * @param <E> the error type on failure
 */
public interface Executable<T, E> {

    /**
     * Sends the request.
     *
     * @param listener receives the outcome; may be null when the outcome is not needed
     */
    void execute(RequestListener<T, E> listener);
}
