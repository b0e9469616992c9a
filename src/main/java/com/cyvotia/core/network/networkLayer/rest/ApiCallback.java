package com.cyvotia.core.network.networkLayer.rest;

/**
 * Callback of the server handlers. {@link ApiServerCallback} calls onSuccess with the body of a 2xx
 * answer and onFailure for any other answer or a transport failure.
 *
 * @param <T> the body type of a successful answer
 * @param <S> the body type of an error answer
 */
public interface ApiCallback<T, S> {

    /**
     * @param body the parsed body, null for an empty answer
     */
    void onSuccess(T body);

    /**
     * @param error the parsed error body or the throwable of the failure
     */
    void onFailure(SpecificError<S> error);
}
