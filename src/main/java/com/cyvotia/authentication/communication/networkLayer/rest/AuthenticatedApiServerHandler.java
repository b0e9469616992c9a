/*
 * Sends the authenticated auth calls (terms of use, consent, refusing consent, anonymous
 * elevation, verification email, password change) through Retrofit. The OkHttp client carries the
 * session's OAuth interceptor and 401 authenticator. Each public method enqueues one asynchronous
 * POST and wraps the caller's listener in an ApiServerCallback, which also receives the Retrofit
 * instance. Results are delivered on the shared callbacks executor.
 */
package com.cyvotia.authentication.communication.networkLayer.rest;

import com.cyvotia.authentication.communication.requests.ApproveTermOfUseRequest;
import com.cyvotia.authentication.communication.requests.ChangePasswordRequest;
import com.cyvotia.authentication.communication.requests.ElevateAnonymousRequest;
import com.cyvotia.authentication.communication.requests.SetConsentRequest;
import com.cyvotia.authentication.communication.responses.RequestSendVerificationEmailResponse;
import com.cyvotia.authentication.communication.responses.TokenResponse;
import com.cyvotia.authentication.interfaces.AuthenticatorSessionProvider;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.RetroFitOkHttpClientCreator;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.ApiServerCallback;
import com.cyvotia.core.network.responses.errors.ServerError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API server handler for authenticated scenarios
 */
public class AuthenticatedApiServerHandler {

    private Retrofit mRetrofit = null;
    private APIService mService;

    /**
     * Builds the client once per handler: the interceptor puts the token on every call, and the
     * authenticator retries once after a 401.
     */
    public AuthenticatedApiServerHandler(String serverUrl, AuthenticatorSessionProvider authenticatorSessionProvider) {

        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(authenticatorSessionProvider.getRetrofitOAuthInterceptor());
        OkHttpClient client = RetroFitOkHttpClientCreator.createNewHttpClient(interceptors, null, authenticatorSessionProvider.getRetrofitOAuthAuthenticator());
        // Gson turns request objects into JSON bodies and responses into the typed models.
        // Callbacks run on the executor from DefaultExecutorSupplier rather than on OkHttp's
        // threads.
        this.mRetrofit = new Retrofit.Builder().
                baseUrl(serverUrl).
                client(client).
                callbackExecutor(DefaultExecutorSupplier.getInstance().forCallbacks()).
                addConverterFactory(GsonConverterFactory.create()).build();
        // Retrofit generates the service from the annotated interface. Its paths begin with a
        // slash, so they resolve against the host root of serverUrl and ignore any path segment in
        // it.
        mService = mRetrofit.create(APIService.class);
    }

    public void approveTermOfUse(ApproveTermOfUseRequest request,
                                 ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.approveTermOfUse(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    public void setConsent(SetConsentRequest request,
                           ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.setConsent(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    public void refuseConsent(ApiCallback<Void, ServerError> requestListener) {
        // The endpoint declares a body, so an empty Object is sent, which Gson writes as {}.
        mService.refuseConsent(new Object()).enqueue(new ApiServerCallback<Void, ServerError>(requestListener, mRetrofit) {
        });
    }

    public void elevateAnonymous(ElevateAnonymousRequest request, ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.elevateAnonymous(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    /**
     * Posts with no body, so the only thing identifying the user is the auth header added by the
     * interceptor.
     */
    public void requestSendVerificationEmail(ApiCallback<RequestSendVerificationEmailResponse, ServerError> requestListener) {
        mService.requestSendVerificationEmail().enqueue(new ApiServerCallback<RequestSendVerificationEmailResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    public void changePassword(ChangePasswordRequest request, ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.changePassword(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    /**
     * All six endpoints are POSTs under /v4/auth. Each returns a Retrofit Call that the handler
     * enqueues rather than executes.
     */
    private interface APIService {

        @POST("/v4/auth/approveTermsOfUse")
        Call<TokenResponse> approveTermOfUse(@Body ApproveTermOfUseRequest approveTermOfUseRequest);

        @POST("/v4/auth/consent")
        Call<TokenResponse> setConsent(@Body SetConsentRequest setConsentRequest);

        /**
         * Typed as Object so any value can be posted as the body. The handler always passes an
         * empty object.
         */
        @POST("/v4/auth/consentRefused")
        Call<Void> refuseConsent(@Body Object request);

        @POST("/v4/auth/elevateAnonymous")
        Call<TokenResponse> elevateAnonymous(@Body ElevateAnonymousRequest elevateAnonymousRequest);

        @POST("/v4/auth/requestSendVerificationEmail")
        Call<RequestSendVerificationEmailResponse> requestSendVerificationEmail();

        @POST("/v4/auth/changePassword")
        Call<TokenResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    }
}
