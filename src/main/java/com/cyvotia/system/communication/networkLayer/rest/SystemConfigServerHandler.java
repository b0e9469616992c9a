package com.cyvotia.system.communication.networkLayer.rest;

import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.RetroFitOkHttpClientCreator;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.ApiServerCallback;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.system.communication.responses.AppVersionResponse;
import com.cyvotia.system.communication.responses.SystemConfigResponse;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * This class takes care of the systemConfig fetching.
 */
public class SystemConfigServerHandler {
    private final Retrofit mRetrofit;
    private final Service mService;

    /**
     * This constructor initialises the rest retrofit service
     *
     * @param baseUrl base url of the server
     */
    public SystemConfigServerHandler(String baseUrl) {
        // All three client-creator arguments are null here. ThingServerHandler passes an
        // interceptor list and an authenticator in the first and third slots; these system calls
        // get neither.
        OkHttpClient client = RetroFitOkHttpClientCreator.createNewHttpClient(null, null, null);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(DefaultExecutorSupplier.getInstance().forCallbacks())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mService = mRetrofit.create(Service.class);
    }

    /**
     * This method iterates a call to get the the system config
     * @param callback this is the callback that will receive the response of the server
     */
    public void getSystemConfig(ApiCallback<SystemConfigResponse, ServerError> callback) {
        // The empty anonymous subclass adds nothing. ApiServerCallback receives both the caller's
        // callback and this Retrofit instance.
        mService.getSystemConfig().enqueue(new ApiServerCallback<SystemConfigResponse, ServerError>(callback, mRetrofit) {

        });
    }

    /**
     * This method iterates a call to fetch the status for the installed app version
     * @param applicationVersion version of the app that is asking the status for
     * @param osType the operating system type of the app
     * @param callback this is the callback that will receive the response of the server
     */
    public void getAppVersionStatus(String applicationVersion, String osType, ApiCallback<AppVersionResponse, ServerError> callback) {
        // The arguments are swapped on purpose: this method takes version first, while Service
        // takes osType first. Both are Strings, so a wrong order compiles and sends each value
        // under the other query name.
        mService.getAppVersionStatus(osType, applicationVersion).enqueue(new ApiServerCallback<AppVersionResponse, ServerError>(callback, mRetrofit) {

        });
    }

    private interface Service {
        /**
         * Paths starting with "/" are resolved by Retrofit against the host root, so any path part
         * of baseUrl is dropped.
         */
        @GET("/v4/system/config")
        Call<SystemConfigResponse> getSystemConfig();

        @GET("/v4/system/appVersionStatus")
        Call<AppVersionResponse> getAppVersionStatus(@Query("osType") String osType, @Query("applicationVersion") String applicationVersion);
    }

}
