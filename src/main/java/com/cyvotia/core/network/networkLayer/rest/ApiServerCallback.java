/*
 * Adapts a Retrofit callback to an ApiCallback. A successful response passes its body to
 * onSuccess. An HTTP error body is parsed into the error type named by the subclass's second type
 * argument. A transport failure passes the throwable through. Every failure path reaches onFailure
 * as a SpecificError that holds either the parsed error or a throwable.
 */
package com.cyvotia.core.network.networkLayer.rest;

import com.cyvotia.authentication.communication.networkLayer.exceptions.CopilotGeneralErrorException;
import com.cyvotia.core.network.networkLayer.rest.utils.ApiErrorUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public abstract class ApiServerCallback<T, S> implements Callback<T> {
	private static final String LOG_TAG = ApiServerCallback.class.getSimpleName();

	private ApiCallback<T, S> mCallback;
	private Retrofit mRetrofit;

	public ApiServerCallback(final ApiCallback<T, S> callback, final Retrofit retrofit) {
		mCallback = callback;
		mRetrofit = retrofit;
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response.isSuccessful()) {
			mCallback.onSuccess(response.body());
		} else {
			Type errorType;
			// The error type comes from the subclass's generic declaration. Without it, the body
			// is not parsed and a general "Request type error" is reported.
			if((errorType = getErrorType()) != null){
				SpecificError specificError;
				try {
					// A body that fails to parse still produces a failure, carrying a general
					// exception instead of the parsed error.
					Object error = ApiErrorUtils.parseError(response, mRetrofit, errorType);
					specificError = new SpecificError<>(error, null);
				} catch (Exception ex) {
					Timber.e(ex, "Failed parsing error");
					specificError = new SpecificError<>(null, new CopilotGeneralErrorException("Unable to parse response"));
				}
				mCallback.onFailure(specificError);
			}
			else{
				mCallback.onFailure(new SpecificError<>(null, new CopilotGeneralErrorException("Request type error")));
			}
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable throwable) {
		SpecificError specificError = new SpecificError<>(null, throwable);
		Timber.w("API Error (" + call.request().url() + ") with message : " + String.valueOf(throwable.getMessage())
				+ " Exception : " + throwable.getClass().getSimpleName());
		mCallback.onFailure(specificError);
	}

	private Type getErrorType(){
		// Reads the type arguments that the runtime class passes to its direct superclass. For
		// example, an anonymous subclass declared as ApiServerCallback<Foo, ServerError> yields
		// ServerError. This requires the class to extend ApiServerCallback directly with concrete
		// type arguments.
		ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
		return type.getActualTypeArguments().length > 1 ? type.getActualTypeArguments()[1] : null;
	}
}
