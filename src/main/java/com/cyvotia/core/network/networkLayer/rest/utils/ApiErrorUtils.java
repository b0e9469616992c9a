package com.cyvotia.core.network.networkLayer.rest.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Parses the body of a non-2xx answer with the converter the call's Retrofit instance uses for
 * its bodies.
 */
public class ApiErrorUtils {

    private ApiErrorUtils() {
    }

    /**
     * Parses the error body of the response into the given type.
     *
     * @param response  an unsuccessful response
     * @param retrofit  the Retrofit instance that made the call
     * @param errorType the type of the error body, e.g. ServerError
     * @return the parsed error body
     * @throws IOException when the answer has no error body or it cannot be read or parsed
     */
    public static Object parseError(Response<?> response, Retrofit retrofit, Type errorType) throws IOException {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            throw new IOException("Missing error body, HTTP " + response.code());
        }
        Converter<ResponseBody, Object> converter = retrofit.responseBodyConverter(errorType, new Annotation[0]);
        Object error = converter.convert(errorBody);
        if (error == null) {
            throw new IOException("Empty error body, HTTP " + response.code());
        }
        return error;
    }
}
