/*
 * Wraps three user REST endpoints behind a Retrofit client whose OkHttp stack carries the
 * session's OAuth interceptor and authenticator. The constructor builds the client once. Each
 * public method then enqueues the matching Service call asynchronously and hands the outcome to an
 * ApiServerCallback, which passes it to the caller's ApiCallback through the shared callback
 * executor. UserResponse bodies are parsed with a custom deserializer registered on Gson.
 */
package com.cyvotia.user.communication.networkLayer.rest;

import com.cyvotia.authentication.communication.requests.ExtendedDeviceDetailsRequestObject;
import com.cyvotia.authentication.interfaces.AuthenticatorSessionProvider;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.RetroFitOkHttpClientCreator;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.ApiServerCallback;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.user.communication.requests.UpdateUserDetailsRequest;
import com.cyvotia.user.communication.responses.UserResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class UserServerHandler {

    private final Service mService;
    private final Retrofit mRetrofit;

    public UserServerHandler(String serverURL, AuthenticatorSessionProvider oAuthInterceptor) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(oAuthInterceptor.getRetrofitOAuthInterceptor());
        OkHttpClient httpClient = RetroFitOkHttpClientCreator.createNewHttpClient(interceptors, null, oAuthInterceptor.getRetrofitOAuthAuthenticator());

        // Only UserResponse gets the custom deserializer; other body types use Gson's default
        // mapping.
        Gson gson = new GsonBuilder().registerTypeAdapter(UserResponse.class, new UserResponseDeserializer()).create();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(serverURL)
                .client(httpClient)
                .callbackExecutor(DefaultExecutorSupplier.getInstance().forCallbacks())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The Retrofit instance is kept alongside the service because each ApiServerCallback is
        // constructed with it.
        mService = mRetrofit.create(Service.class);
    }

    public void getUserDetails(ApiCallback<UserResponse, ServerError> requestListener) {
        // The empty braces create an anonymous subclass of ApiServerCallback wrapping the caller's
        // listener.
        mService.getUser().enqueue(new ApiServerCallback<UserResponse, ServerError>(requestListener, mRetrofit){});
    }

    public void updateUserSettings(String userId,
                                   UpdateUserDetailsRequest updateUserDetailsRequest,
                                   ApiCallback<UserResponse, ServerError> listener){
        mService.updateUser(userId, updateUserDetailsRequest).enqueue(new ApiServerCallback<UserResponse, ServerError>(listener, mRetrofit){});
    }

    public void updateCurrentDevice(ExtendedDeviceDetailsRequestObject object, final ApiCallback<Void, ServerError> listener){
        mService.updateCurrentDevice(object).enqueue(new ApiServerCallback<Void, ServerError>(listener, mRetrofit){});
    }

    private interface Service {
        /**
         * These paths start with a slash, so Retrofit resolves them against the host of the base
         * URL and drops any path the base URL carries.
         */
        @GET("/v4/users/me")
        Call<UserResponse> getUser();

        /**
         * The caller's user id fills the userId path segment, and the request object is serialized
         * by Gson as the JSON body.
         */
        @POST("/v4/users/{userId}/settings")
        Call<UserResponse> updateUser(@Path("userId")String userId, @Body UpdateUserDetailsRequest updateUserDetailsRequest);

        /**
         * The response has no body, so success carries only the HTTP outcome.
         */
        @PUT("/v4/users/me/currentDevice")
        Call<Void> updateCurrentDevice(@Body ExtendedDeviceDetailsRequestObject object);
    }
}
