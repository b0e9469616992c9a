package com.cyvotia.core.facade.interfaces;

/**
 * Last step of every builder chain of the facade: build turns the collected values into an
 * {@link Executable}.
 *
 * @param <T> the result type on success
 * @param <E> the error type on failure
 */
public interface RequestBuilder<T, E> {

    /**
     * Builds the request. Nothing is sent until the returned executable is executed.
     */
    Executable<T, E> build();
}
