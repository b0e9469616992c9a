package com.cyvotia.authentication.communication.networkLayer.rest;

import com.cyvotia.authentication.communication.requests.LoginRequest;
import com.cyvotia.authentication.communication.requests.ResetPasswordRequest;
import com.cyvotia.authentication.communication.requests.SignupAnonymousRequest;
import com.cyvotia.authentication.communication.requests.SignupRequest;
import com.cyvotia.authentication.communication.requests.TokenRequest;
import com.cyvotia.authentication.communication.responses.PasswordPolicyResponse;
import com.cyvotia.authentication.communication.responses.TokenResponse;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.RetroFitOkHttpClientCreator;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.ApiServerCallback;
import com.cyvotia.core.network.responses.errors.ServerError;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import timber.log.Timber;

/**
 * API server handler for the calls made without a session: login, sign up, token refresh,
 * password reset and the password policy. Its client has no OAuth interceptor or authenticator,
 * so a refresh made from inside an authenticated call never recurses into itself.
 */
public class AuthenticationServerHandler {

    private final Retrofit mRetrofit;
    private final APIService mService;

    public AuthenticationServerHandler(String serverUrl) {
        OkHttpClient client = RetroFitOkHttpClientCreator.createNewHttpClient(null, null, null);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(client)
                .callbackExecutor(DefaultExecutorSupplier.getInstance().forCallbacks())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mService = mRetrofit.create(APIService.class);
    }

    public void getPasswordPolicy(ApiCallback<PasswordPolicyResponse, ServerError> requestListener) {
        mService.getPasswordPolicy().enqueue(new ApiServerCallback<PasswordPolicyResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    public void login(LoginRequest request, ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.login(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    public void signup(SignupRequest request, ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.signup(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    public void signupAnonymous(SignupAnonymousRequest request, ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.signupAnonymous(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    /**
     * Trades the refresh token for a new token, answering through the callback (silent login).
     */
    public void loginWithRefreshToken(TokenRequest request, ApiCallback<TokenResponse, ServerError> requestListener) {
        mService.token(request).enqueue(new ApiServerCallback<TokenResponse, ServerError>(requestListener, mRetrofit) {
        });
    }

    /**
     * Trades the refresh token for a new token on the calling thread (the implicit refresh of the
     * OAuth interceptor and authenticator).
     *
     * @return the new token, or null when the server refused (any non-2xx answer)
     * @throws IOException when the server could not be reached; the stored session is then kept
     */
    public TokenResponse refreshToken(TokenRequest request) throws IOException {
        Response<TokenResponse> response = mService.token(request).execute();
        if (response.isSuccessful()) {
            return response.body();
        }
        Timber.w("Token refresh refused, HTTP %d", response.code());
        return null;
    }

    public void resetPassword(ResetPasswordRequest request, ApiCallback<Void, ServerError> requestListener) {
        mService.resetPassword(request).enqueue(new ApiServerCallback<Void, ServerError>(requestListener, mRetrofit) {
        });
    }

    /**
     * Every path starts with "/", so Retrofit resolves it against the host root of serverUrl.
     */
    private interface APIService {

        @GET("/v4/auth/passwordPolicy")
        Call<PasswordPolicyResponse> getPasswordPolicy();

        @POST("/v4/auth/login")
        Call<TokenResponse> login(@Body LoginRequest loginRequest);

        @POST("/v4/auth/signup")
        Call<TokenResponse> signup(@Body SignupRequest signupRequest);

        @POST("/v4/auth/signupAnonymous")
        Call<TokenResponse> signupAnonymous(@Body SignupAnonymousRequest signupAnonymousRequest);

        @POST("/v4/auth/token")
        Call<TokenResponse> token(@Body TokenRequest tokenRequest);

        @POST("/v4/auth/resetPassword")
        Call<Void> resetPassword(@Body ResetPasswordRequest resetPasswordRequest);
    }
}
