/*
 * Implements the authentication API over OAuth. Each public operation builds a request object,
 * sends it through one of two server handlers, and turns the callback into either a
 * RequestListener success or a typed error enum produced by an error resolver. Server responses
 * that carry a token go through saveToken, which keeps the token in memory in mToken and stores
 * the refresh token encrypted in LibSharedPref; clearToken wipes both. The inner TokenProvider
 * gives that shared state to the OkHttp interceptor and authenticator built in the constructor,
 * and can refresh the token synchronously. After login-style calls, the auth-changed registry is
 * notified before the caller's listener, and the caller still gets success if that follow-up user
 * fetch fails.
 */
package com.cyvotia.authentication.managers;

import android.content.Context;
import android.text.TextUtils;

import com.cyvotia.authentication.LibSharedPref;
import com.cyvotia.authentication.communication.networkLayer.exceptions.CopilotGeneralErrorException;
import com.cyvotia.authentication.communication.networkLayer.exceptions.CopilotSessionException;
import com.cyvotia.authentication.communication.networkLayer.interceptors.OAuthAuthenticator;
import com.cyvotia.authentication.communication.networkLayer.interceptors.OAuthInterceptor;
import com.cyvotia.authentication.communication.networkLayer.rest.AuthenticatedApiServerHandler;
import com.cyvotia.authentication.communication.networkLayer.rest.AuthenticationServerHandler;
import com.cyvotia.authentication.communication.requests.ApproveTermOfUseRequest;
import com.cyvotia.authentication.communication.requests.AuthenticationDetails;
import com.cyvotia.authentication.communication.requests.ChangePasswordRequest;
import com.cyvotia.authentication.communication.requests.DeviceDetailsRequestObject;
import com.cyvotia.authentication.communication.requests.ElevateAnonymousRequest;
import com.cyvotia.authentication.communication.requests.LoginRequest;
import com.cyvotia.authentication.communication.requests.ResetPasswordRequest;
import com.cyvotia.authentication.communication.requests.SetConsentRequest;
import com.cyvotia.authentication.communication.requests.SignupAnonymousRequest;
import com.cyvotia.authentication.communication.requests.SignupRequest;
import com.cyvotia.authentication.communication.requests.TokenRequest;
import com.cyvotia.authentication.communication.requests.UserDetailsRequestObject;
import com.cyvotia.authentication.communication.responses.PasswordPolicyResponse;
import com.cyvotia.authentication.communication.responses.RequestSendVerificationEmailResponse;
import com.cyvotia.authentication.communication.responses.TokenResponse;
import com.cyvotia.authentication.errorResolvers.ApproveTermsOfUseErrorResolver;
import com.cyvotia.authentication.errorResolvers.ChangePasswordErrorResolver;
import com.cyvotia.authentication.errorResolvers.ConsentRefusedErrorResolver;
import com.cyvotia.authentication.errorResolvers.FetchPasswordPolicyRulesErrorResolver;
import com.cyvotia.authentication.errorResolvers.LoginErrorResolver;
import com.cyvotia.authentication.errorResolvers.LoginSilentlyErrorResolver;
import com.cyvotia.authentication.errorResolvers.ResetPasswordErrorResolver;
import com.cyvotia.authentication.errorResolvers.SendVerificationEmailErrorResolver;
import com.cyvotia.authentication.errorResolvers.SignupAnonymouslyErrorResolver;
import com.cyvotia.authentication.errorResolvers.SignupErrorResolver;
import com.cyvotia.authentication.errorResolvers.UpdateUserConsentErrorResolver;
import com.cyvotia.authentication.interfaces.AuthChangedListenersRegistery;
import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.interfaces.SessionLifeTimeProvider;
import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.authentication.model.ApproveTermOfUseModel;
import com.cyvotia.authentication.model.ElevateAnonymousUserModel;
import com.cyvotia.authentication.model.LoginDetailsModel;
import com.cyvotia.authentication.model.ResetPasswordModel;
import com.cyvotia.authentication.model.SignupDetailsModel;
import com.cyvotia.authentication.model.Token;
import com.cyvotia.authentication.model.enums.ApproveTermsOfUseError;
import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.authentication.model.enums.ConsentRefusedError;
import com.cyvotia.authentication.model.enums.ElevateAnonymousUserError;
import com.cyvotia.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.authentication.model.enums.SignupAnonymouslyError;
import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.authentication.model.enums.UpdateUserConsentError;
import com.cyvotia.authentication.model.validation.PasswordRule;
import com.cyvotia.authentication.model.validation.PasswordRuleHelper;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.user.errorResolvers.ElevateAnonymousUserErrorResolver;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;
import com.moldedbits.r2d2.R2d2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Interceptor;

import timber.log.Timber;

/**
 * Package-private, so code outside this package gets an instance through
 * AuthenticationAPIFactory.createAPI. That factory takes the base URL and application ID from
 * ApiValidator and passes in the application context.
 */
class OAuthAuthenticationManager implements AuthenticationAPI {

    /**
     * The application context, used for every LibSharedPref read and write of the encrypted
     * refresh token.
     */
    private final Context mContext;
    /**
     * The client ID from the factory. It goes into AuthenticationDetails for login, signup and
     * elevation, and into the anonymous signup request.
     */
    private final String mApplicationID;
    private final SessionLifeTimeProvider mSessionLifeTimeProvider;
    private final AuthChangedListenersRegistery mAuthChangedListenersRegistery;

    /**
     * The interceptor and the authenticator below both wrap the same mTokenProvider, so they read
     * and refresh the same mToken.
     */
    private final Interceptor mOAuthInterceptor;
    private final Authenticator mOAuthAuthenticator;
    /**
     * Built once from the application context and reused unchanged by login, signUp and
     * signupAnonymous.
     */
    private final DeviceDetailsRequestObject mDeviceDetailsRequestObject;

    /**
     * Used for calls made without a session: password policy, login, signup, anonymous signup,
     * token refresh, login with a refresh token, and password reset.
     */
    private final AuthenticationServerHandler mAuthenticationServerHandler;
    /**
     * Used for calls that act on the current user's session: verification email, elevation,
     * password change, terms approval, and consent. It is built with this manager passed in.
     */
    private final AuthenticatedApiServerHandler mAuthenticatedApiServerHandler;

    /**
     * The current in-memory token. It is null until saveToken runs and null again after
     * clearToken. Only the refresh token is persisted, so after a new instance is created this
     * stays null until a login, a silent login or a refresh succeeds.
     */
    private Token mToken;
    /**
     * This field is initialised before the constructor body runs. Its methods use mR2D2, which is
     * declared below and assigned in the constructor. That works only because the fields are read
     * when a method is called, not when this object is created.
     */
    private final TokenProvider mTokenProvider = new TokenProvider() {
        @Override
        public Token getToken() {
            return mToken;
        }

        @Override
        public Token refreshToken() throws CopilotSessionException, CopilotGeneralErrorException, IOException {
            try {
                // A missing or empty stored value means no session was ever saved, or clearToken
                // has run since.
                String encryptedToken = LibSharedPref.with(mContext).getRefreshToken();
                if (TextUtils.isEmpty(encryptedToken)) {
                    throw new CopilotSessionException(
                            "Unable to retrieve encrypted token. " +
                                    "Make sure you are not executing authenticated API without being logged in");
                }
                // An empty result after decryption is treated the same as a missing token: a
                // session exception, which then clears the stored token.
                String refreshToken = mR2D2.decryptData(encryptedToken);
                if (TextUtils.isEmpty(refreshToken)) {
                    throw new CopilotSessionException("Unable to retrieve encrypted token.");
                }
                // A blocking call on the unauthenticated handler. Its response replaces both
                // mToken and the stored encrypted refresh token through saveToken.
                TokenResponse tokenResponse = mAuthenticationServerHandler.refreshToken(new TokenRequest(refreshToken));
                Token token = saveToken(tokenResponse);
                // saveToken returns null only when the server response itself was null.
                if (token == null) {
                    throw new CopilotSessionException("Unable to save token");
                }
                mSessionLifeTimeProvider.notifyLoggedIn();
                return token;
            } catch (CopilotSessionException sessionException) {
                Timber.d("Session expired, cleaning internal token");
                clearToken();
                throw sessionException;
            } catch (IOException iOException) {
                throw iOException;
            } catch (Exception ex) {
                throw new CopilotGeneralErrorException("General error when refreshing token. Message = " + ex.getMessage());
            }
        }

        @Override
        public boolean canLoginSilently() {
            String encryptedToken = LibSharedPref.with(mContext).getRefreshToken();
            return !TextUtils.isEmpty(encryptedToken);
        }
    };

    private final R2d2 mR2D2;

    /**
     * Only the factory calls this constructor. mContext and mR2D2 must be set here before any
     * TokenProvider method runs, because those methods read them.
     */
    OAuthAuthenticationManager(String baseUrl, String clientID, Context applicationContext) {
        this.mApplicationID = clientID;
        this.mDeviceDetailsRequestObject = new DeviceDetailsRequestObject(applicationContext);
        this.mContext = applicationContext;
        // The encryption helper is built from the application context and used both to encrypt the
        // refresh token in saveToken and to decrypt it when refreshing or logging in silently.
        this.mR2D2 = new R2d2(applicationContext.getApplicationContext());
        this.mOAuthInterceptor = new OAuthInterceptor(mTokenProvider);
        this.mOAuthAuthenticator = new OAuthAuthenticator(mTokenProvider);
        this.mAuthenticationServerHandler = new AuthenticationServerHandler(baseUrl);
        // The authenticated handler receives this manager itself, not just the token provider.
        this.mAuthenticatedApiServerHandler = new AuthenticatedApiServerHandler(baseUrl, this);
        this.mSessionLifeTimeProvider = new SessionLifeTimeProviderImpl();
        this.mAuthChangedListenersRegistery = new AuthChangedListenersRegisteryImpl();
    }

    @Override
    public SessionLifeTimeProvider getSessionLifeTimeProvider() {
        return mSessionLifeTimeProvider;
    }

    @Override
    public AuthChangedListenersRegistery getAuthChangedListenerRegistery() {
        return mAuthChangedListenersRegistery;
    }

    @Override
    public Interceptor getRetrofitOAuthInterceptor() {
        return mOAuthInterceptor;
    }

    @Override
    public Authenticator getRetrofitOAuthAuthenticator() {
        return mOAuthAuthenticator;
    }

    @Override
    public TokenProvider getTokenProvider() {
        return mTokenProvider;
    }

    @Override
    public void getPasswordRulesPolicy(final RequestListener<List<PasswordRule>, FetchPasswordRulesPolicyError> listener) {
        // An unauthenticated request. The server's raw rules are converted to PasswordRule objects
        // by PasswordRuleHelper.extractRules. With a null listener, the result is dropped.
        mAuthenticationServerHandler.getPasswordPolicy(
                new ApiCallback<PasswordPolicyResponse, ServerError>() {
                    @Override
                    public void onSuccess(PasswordPolicyResponse response) {
                        // A null response is reported as a general error.
                        if (listener != null && response != null) {
                            listener.success(PasswordRuleHelper.extractRules(response.getRules()));
                        } else if (listener != null) {
                            listener.error(FetchPasswordRulesPolicyError.GeneralError.setDebugMessage("Missing response"));
                        }
                    }

                    @Override
                    public void onFailure(SpecificError<ServerError> error) {
                        if (listener != null) {
                            // The resolver maps the transport or server error to a
                            // FetchPasswordRulesPolicyError value.
                            FetchPasswordPolicyRulesErrorResolver resolver = new FetchPasswordPolicyRulesErrorResolver(error);
                            listener.error(resolver.resolve());
                        }
                    }
                });
    }

    @Override
    public void sendVerificationEmail(final RequestListener<Void, SendVerificationEmailError> listener) {
        // An authenticated request. The server can accept the call but decline to send the email,
        // and that case is reported separately from a failure.
        mAuthenticatedApiServerHandler.requestSendVerificationEmail(
                new ApiCallback<RequestSendVerificationEmailResponse, ServerError>() {
                    @Override
                    public void onSuccess(RequestSendVerificationEmailResponse response) {
                        if (listener != null) {
                            if (response != null) {
                                // When no email was sent, the caller gets RetryRequired carrying
                                // the server's delay. For example, a response with
                                // retryAfterInSeconds 60 yields RetryRequired set to 60.
                                if (response.isEmailSent()) {
                                    listener.success(null);
                                } else {
                                    listener.error(SendVerificationEmailError.RetryRequired
                                            .setRetryAfterInSeconds(response.getRetryAfterInSeconds()));
                                }
                            } else {
                                listener.error(SendVerificationEmailError.GeneralError.setDebugMessage("Missing response"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(SpecificError<ServerError> error) {
                        if (listener != null) {
                            // Transport and server failures are mapped to a
                            // SendVerificationEmailError value by the resolver.
                            SendVerificationEmailErrorResolver resolver = new SendVerificationEmailErrorResolver(error);
                            listener.error(resolver.resolve());
                        }
                    }
                });
    }

    @Override
    public void login(LoginDetailsModel loginDetails, final RequestListener<Void, LoginError> listener) {
        // loginDetails is dereferenced right away, so passing null throws NullPointerException
        // before any request is sent.
        LoginRequest requestObject = new LoginRequest(new AuthenticationDetails(
                loginDetails.getEmail(), loginDetails.getPassword(), mApplicationID),
                mDeviceDetailsRequestObject);

        mAuthenticationServerHandler.login(requestObject, new ApiCallback<TokenResponse, ServerError>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                // The token is saved before the auth-changed notification, so mToken and the
                // stored refresh token already hold the new session while that notification runs.
                saveToken(tokenResponse);
                mAuthChangedListenersRegistery.notifyAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        // notifyLoggedIn runs in both branches, so the session lifetime starts
                        // whether or not the user fetch after login succeeded.
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null);
                        }
                    }

                    @Override
                    public void error(FetchMeError fetchMeError) {
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null); // return success without fetchme after login
                        }
                    }
                });
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    // Login failures are mapped to a LoginError value. No token is saved or
                    // cleared on failure.
                    LoginErrorResolver resolver = new LoginErrorResolver(error);
                    listener.error(resolver.resolve());
                }
            }
        });
    }

    @Override
    public void signUp(SignupDetailsModel signupDetails, final RequestListener<Void, SignupError> listener) {
        // Signup sends credentials, first and last name, device details and the consents map in
        // one request. The server answers with a token, just as login does.
        SignupRequest requestObject = new SignupRequest(new AuthenticationDetails(
                signupDetails.getEmail(), signupDetails.getPassword(), mApplicationID),
                new UserDetailsRequestObject(signupDetails.getFirstName(), signupDetails.getLastName()),
                mDeviceDetailsRequestObject, signupDetails.getConsents());

        mAuthenticationServerHandler.signup(requestObject, new ApiCallback<TokenResponse, ServerError>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                // As with login, the new session is stored before listeners are notified. The
                // caller's listener then sees success even if fetching the user fails.
                saveToken(tokenResponse);
                mAuthChangedListenersRegistery.notifyAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null);
                        }
                    }

                    @Override
                    public void error(FetchMeError fetchMeError) {
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null); // return success without fetchme after signup
                        }
                    }
                });
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    SignupErrorResolver resolver = new SignupErrorResolver(error);
                    listener.error(resolver.resolve());
                }
            }
        });
    }

    @Override
    public void signupAnonymous(final Map<String, Boolean> consents, final RequestListener<Void, SignupAnonymouslyError> listener) {
        // Anonymous signup sends no credentials, only the application ID, the device details and
        // the consents. It still yields a token saved like any other login.
        SignupAnonymousRequest requestObject = new SignupAnonymousRequest(mApplicationID, mDeviceDetailsRequestObject, consents);

        mAuthenticationServerHandler.signupAnonymous(requestObject, new ApiCallback<TokenResponse, ServerError>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                saveToken(tokenResponse);
                mAuthChangedListenersRegistery.notifyAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null);
                        }
                    }

                    @Override
                    public void error(FetchMeError fetchMeError) {
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null); // return success without fetchme after signing in anonymously
                        }
                    }
                });
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    SignupAnonymouslyErrorResolver resolver = new SignupAnonymouslyErrorResolver(error);
                    listener.error(resolver.resolve());
                }
            }
        });
    }

    @Override
    public void elevateAnonymous(ElevateAnonymousUserModel elevateAnonymousUserModel, final RequestListener<Void, ElevateAnonymousUserError> listener) {
        // Elevation turns the current anonymous session into a credentialed account. It goes
        // through the authenticated handler, and the token it returns replaces the anonymous one.
        ElevateAnonymousRequest requestObject = new ElevateAnonymousRequest(
                new AuthenticationDetails(elevateAnonymousUserModel.getEmail(), elevateAnonymousUserModel.getPassword(), mApplicationID),
                new UserDetailsRequestObject(elevateAnonymousUserModel.getFirstName(), elevateAnonymousUserModel.getLastName()));

        mAuthenticatedApiServerHandler.elevateAnonymous(requestObject, new ApiCallback<TokenResponse, ServerError>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                // After elevation the stored refresh token belongs to the elevated user, so later
                // silent logins resume that account.
                saveToken(tokenResponse);
                mAuthChangedListenersRegistery.notifyAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null);
                        }
                    }

                    @Override
                    public void error(FetchMeError fetchMeError) {
                        mSessionLifeTimeProvider.notifyLoggedIn();
                        if (listener != null) {
                            listener.success(null); // return success without fetchme after elevating anonymous user
                        }
                    }
                });
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    ElevateAnonymousUserErrorResolver resolver = new ElevateAnonymousUserErrorResolver(error);
                    listener.error(resolver.resolve());
                }
            }
        });
    }

    @Override
    public boolean canSilentLogin() {
        return mTokenProvider.canLoginSilently();
    }

    @Override
    public void silentLogin(final RequestListener<Void, LoginSilentlyError> listener) {
        String encryptedToken = LibSharedPref.with(mContext).getRefreshToken();
        // A missing stored token and a token that decrypts to empty both end in RequiresRelogin
        // without any network call.
        if (!TextUtils.isEmpty(encryptedToken)) {
            String refreshToken = mR2D2.decryptData(encryptedToken);
            if (!TextUtils.isEmpty(refreshToken)) {
                mAuthenticationServerHandler.loginWithRefreshToken(new TokenRequest(refreshToken),
                        new ApiCallback<TokenResponse, ServerError>() {
                            @Override
                            public void onSuccess(TokenResponse tokenResponse) {
                                // A successful refresh-token login replaces both the in-memory
                                // token and the stored encrypted refresh token.
                                saveToken(tokenResponse);
                                mAuthChangedListenersRegistery.notifyAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                                    @Override
                                    public void success(UserMeModel userMeModel) {
                                        mSessionLifeTimeProvider.notifyLoggedIn();
                                        if (listener != null) {
                                            listener.success(null);
                                        }
                                    }

                                    @Override
                                    public void error(FetchMeError fetchMeError) {
                                        mSessionLifeTimeProvider.notifyLoggedIn();
                                        if (listener != null) {
                                            listener.success(null); // return success without fetchme after silent login
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(SpecificError<ServerError> error) {
                                if (listener != null) {
                                    // Server rejections are mapped by the resolver to a
                                    // LoginSilentlyError value. The stored refresh token is left
                                    // in place.
                                    LoginSilentlyErrorResolver errorResolver = new LoginSilentlyErrorResolver(error);
                                    listener.error(errorResolver.resolve());
                                }
                            }
                        }
                );
            } else {
                if (listener != null) {
                    listener.error(LoginSilentlyError.RequiresRelogin);
                }
            }
        } else {
            if (listener != null) {
                listener.error(LoginSilentlyError.RequiresRelogin);
            }
        }
    }

    @Override
    public void logout(RequestListener<Void, LogoutError> listener) {
        // After this, canSilentLogin returns false and the token provider holds no token until the
        // next login.
        clearToken();
        mSessionLifeTimeProvider.notifyLoggedOut();
        if (listener != null) {
            listener.success(null);
        }
    }

    @Override
    public void resetPassword(ResetPasswordModel resetPasswordModel, final RequestListener<Void, ResetPasswordError> listener) {
        // Only the email is sent. No token is read or saved, and the caller just gets success or a
        // mapped ResetPasswordError.
        ResetPasswordRequest requestObject = new ResetPasswordRequest(resetPasswordModel.getEmail());
        mAuthenticationServerHandler.resetPassword(requestObject, new ApiCallback<Void, ServerError>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (listener != null) {
                    listener.success(null);
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    ResetPasswordErrorResolver errorResolver = new ResetPasswordErrorResolver(error);
                    listener.error(errorResolver.resolve());
                }
            }
        });
    }

    @Override
    public void changePassword(String currentPassword,
                               String newPassword,
                               final RequestListener<Void, ChangePasswordError> listener) {
        ChangePasswordRequest requestObject = new ChangePasswordRequest(currentPassword, newPassword);
        // The server answers a password change with a new token, which replaces the current one.
        // Unlike login, neither the auth-changed registry nor notifyLoggedIn is called.
        mAuthenticatedApiServerHandler.changePassword(requestObject, new ApiCallback<TokenResponse, ServerError>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                saveToken(tokenResponse);
                if (listener != null) {
                    listener.success(null);
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    ChangePasswordErrorResolver errorResolver = new ChangePasswordErrorResolver(error);
                    listener.error(errorResolver.resolve());
                }
            }
        });
    }

    @Override
    public void approveTermOfUse(ApproveTermOfUseModel approveTermOfUseModel, final RequestListener<Void, ApproveTermsOfUseError> listener) {
        // The chosen terms version is passed straight through to the request object.
        String approveTermOfUseVersion = approveTermOfUseModel.getTermsOfUseVersion();
        ApproveTermOfUseRequest requestObject = new ApproveTermOfUseRequest(approveTermOfUseVersion);
        mAuthenticatedApiServerHandler.approveTermOfUse(requestObject, new ApiCallback<TokenResponse, ServerError>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                // Approval returns a new token, which is saved and followed by an auth-changed
                // notification. notifyLoggedIn is not called here, because the session already
                // exists.
                saveToken(tokenResponse);
                mAuthChangedListenersRegistery.notifyAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        if (listener != null) {
                            listener.success(null);
                        }
                    }

                    @Override
                    public void error(FetchMeError fetchMeError) {
                        if (listener != null) {
                            listener.success(null); // return success without fetchme after terms of use approval
                        }
                    }
                });
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    ApproveTermsOfUseErrorResolver errorResolver = new ApproveTermsOfUseErrorResolver(error);
                    listener.error(errorResolver.resolve());
                }
            }
        });
    }

    @Override
    public void setConsent(Map<String, Boolean> consents, final RequestListener<Void, UpdateUserConsentError> listener) {
        // The consents map is sent as given, and the response token replaces the current one
        // before listeners are notified.
        SetConsentRequest requestObject = new SetConsentRequest(consents);
        mAuthenticatedApiServerHandler.setConsent(requestObject, new ApiCallback<TokenResponse, ServerError>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                // The same flow as terms approval: save the token, notify the registry, report
                // success even if the user fetch fails, and skip notifyLoggedIn.
                saveToken(tokenResponse);
                mAuthChangedListenersRegistery.notifyAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        if (listener != null) {
                            listener.success(null);
                        }
                    }

                    @Override
                    public void error(FetchMeError fetchMeError) {
                        if (listener != null) {
                            listener.success(null); // return success without fetchme after setting consent
                        }
                    }
                });
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    UpdateUserConsentErrorResolver errorResolver = new UpdateUserConsentErrorResolver(error);
                    listener.error(errorResolver.resolve());
                }
            }
        });
    }

    @Override
    public void refuseConsent(final RequestListener<Void, ConsentRefusedError> listener) {
        // Consent refusal has no request body and a Void response. It does not change the stored
        // token or notify the registry.
        mAuthenticatedApiServerHandler.refuseConsent(new ApiCallback<Void, ServerError>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (listener != null) {
                    listener.success(null);
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    ConsentRefusedErrorResolver errorResolver = new ConsentRefusedErrorResolver(error);
                    listener.error(errorResolver.resolve());
                }
            }
        });
    }

    /**
     * Returns null and leaves all state untouched when the response is null. Otherwise it updates
     * mToken and the stored refresh token together and returns the new mToken.
     */
    private Token saveToken(TokenResponse tokenResponse) {
        if (tokenResponse == null) {
            return null;
        }

        mToken = Token.createFromResponse(tokenResponse);
        // Only the refresh token is written to storage, and only after encryption. The rest of the
        // token lives only in mToken.
        String encryptedToken = mR2D2.encryptData(tokenResponse.getRefreshToken());
        LibSharedPref.with(mContext).setRefreshToken(encryptedToken);

        return mToken;
    }

    private void clearToken() {
        // Writes null as the stored refresh token, the value canLoginSilently, silentLogin and
        // refreshToken read to decide whether a session exists.
        mToken = null;
        LibSharedPref.with(mContext).setRefreshToken(null);
    }
}
