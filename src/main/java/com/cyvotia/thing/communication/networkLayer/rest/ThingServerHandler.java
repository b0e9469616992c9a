package com.cyvotia.thing.communication.networkLayer.rest;

import com.cyvotia.authentication.interfaces.AuthenticatorSessionProvider;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.RetroFitOkHttpClientCreator;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.ApiServerCallback;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.thing.communication.requests.AssociateThingRequest;
import com.cyvotia.thing.communication.requests.UpdateThingRequest;
import com.cyvotia.thing.communication.responses.CanAssociateResponse;
import com.cyvotia.thing.communication.responses.ThingResponse;
import com.cyvotia.thing.communication.responses.ThingsResponse;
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
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This class is responsible for holding all the things requests.
 * Handles a server request according the incoming params
 */
public class ThingServerHandler {
    private final Retrofit mRetrofit;
    private final Service mService;

    /**
     * This constructor takes the needed params to initialise the  retrofit client:
     *
     * @param baseUrl                    the retrofit base url
     * @param authenticatorSessionProvider the session for authenticator is used for generation of valid token to send with every header
     */
    public ThingServerHandler(String baseUrl,
                              final AuthenticatorSessionProvider authenticatorSessionProvider) {

        // The session provider supplies both the interceptor and the authenticator, so a null
        // provider throws NullPointerException here.
        List<Interceptor> interceptors = new ArrayList<>();
        // interceptor for adding the authorisation token to the http header
        interceptors.add(authenticatorSessionProvider.getRetrofitOAuthInterceptor());

        OkHttpClient client = RetroFitOkHttpClientCreator.createNewHttpClient(interceptors, null,
                authenticatorSessionProvider.getRetrofitOAuthAuthenticator());

        // custom deserialization rules for thing responses
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ThingResponse.class, new ThingResponseDeserializer())
                .create();

        // The converter must use the gson built above. GsonConverterFactory.create() without it
        // would skip ThingResponseDeserializer wherever a ThingResponse is parsed.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(DefaultExecutorSupplier.getInstance().forCallbacks())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        mService = mRetrofit.create(Service.class);
    }

    /**
     * This method iterates a call to fetch all the things associated to the current user/device.
     *
     * @param callback this is the callback that will receive the response of the server
     */
    public void geThings(ApiCallback<ThingsResponse, ServerError> callback) {
        // Every call wraps the caller's callback in an ApiServerCallback, which also receives this
        // Retrofit instance, and is enqueued asynchronously.
        mService.getThings().enqueue(new ApiServerCallback<ThingsResponse, ServerError>(callback, mRetrofit) {

        });
    }

    /**
     * This method iterates a call to update a given thing
     *
     * @param physicalId  the specific thing unique physic id to be updated
     * @param requestBody this is the input update thing request object
     * @param callback    this is the callback that will receive the response of the server
     */
    public void updateThing(String physicalId, UpdateThingRequest requestBody, ApiCallback<ThingResponse, ServerError> callback) {
        mService.updateThing(physicalId, requestBody).enqueue(new ApiServerCallback<ThingResponse, ServerError>(callback, mRetrofit) {

        });
    }

    /**
     * This method iterates a call to fetch a single thing by the known registered physicalId
     *
     * @param physicalId this is the physical id of the thing
     * @param callback   this is the callback that will receive the response of the server
     */
    public void getThing(String physicalId, ApiCallback<ThingResponse, ServerError> callback) {
        mService.getThing(physicalId).enqueue(new ApiServerCallback<ThingResponse, ServerError>(callback, mRetrofit) {

        });
    }

    /**
     * This method iterates a call to associate a new device that is known by its physical id information
     * to the specific user b the authenticator object
     *
     * @param requestBody the request body
     * @param callback    this is the callback that will receive the response of the server
     */
    public void associateThing(AssociateThingRequest requestBody, ApiCallback<ThingResponse, ServerError> callback) {
        mService.associate(requestBody).enqueue(new ApiServerCallback<ThingResponse, ServerError>(callback, mRetrofit) {

        });
    }

    /**
     * This method iterates a call to disassociate a thing from a user
     *
     * @param physicalId the physical id of the thing
     * @param callback   this is the callback that will receive the response of the server
     */
    public void disassociateThing(String physicalId, ApiCallback<Void, ServerError> callback) {
        // The response type is Void, so a successful disassociation delivers no body to the
        // callback.
        mService.disassociate(physicalId).enqueue(new ApiServerCallback<Void, ServerError>(callback, mRetrofit) {

        });
    }

    /**
     * This method iterates a call to check whether a thing can be associated by its physical id
     *
     * @param physicalID the physical id to be check
     * @param callback   this is the callback that will receive the response of the server
     */
    public void canAssociateThing(String physicalID, ApiCallback<CanAssociateResponse, ServerError> callback) {
        mService.canAssociate(physicalID).enqueue(new ApiServerCallback<CanAssociateResponse, ServerError>(callback, mRetrofit) {

        });
    }


    private interface Service {
        /**
         * The leading "/" makes Retrofit resolve every path against the host root of baseUrl,
         * ignoring any path in it.
         */
        @GET("/v4/things")
        Call<ThingsResponse> getThings();

        /**
         * Update is a POST to the same path that getThing reads with GET; only the HTTP method
         * tells the two apart. Retrofit URL-encodes the physicalId value and rejects a null one
         * when the request is built.
         */
        @POST("/v4/things/{physicalId}")
        Call<ThingResponse> updateThing(@Path("physicalId") String physicalId, @Body UpdateThingRequest requestBody);

        @GET("/v4/things/{physicalId}")
        Call<ThingResponse> getThing(@Path("physicalId") String physicalId);

        @POST("/v4/things/associate")
        Call<ThingResponse> associate(@Body AssociateThingRequest request);

        /**
         * The path segment is "dissociate", which differs from the method name. The server route
         * must match this string.
         */
        @POST("/v4/things/dissociate/{physicalId}")
        Call<Void> disassociate(@Path("physicalId") String physicalId);

        /**
         * Unlike the other thing calls, physicalId is sent as a query parameter here. Retrofit
         * omits a query parameter whose value is null.
         */
        @GET("/v4/things/canAssociate")
        Call<CanAssociateResponse> canAssociate(@Query("physicalId") String query);
    }
}
