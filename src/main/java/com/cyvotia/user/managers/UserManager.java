/*
 * Implements UserAPI by fetching and updating the current user through UserServerHandler, and
 * keeps the last fetched UserMeModel in memory to drive analytics. Listeners registered in the
 * constructor react to session lifecycle events and authenticated-user changes, either clearing
 * that model or refetching it. Every such change goes through updateAnalyticsTracking, which
 * decides whether events are logged, attaches or detaches the user parameter repository and sets
 * the analytics user id. Updating custom settings takes the cached user's id, so a successful
 * getUserDetails is needed first; otherwise the id sent is an empty string.
 */
package com.cyvotia.user.managers;

import android.content.Context;

import com.cyvotia.analytics.AnalyticsEventsManager;
import com.cyvotia.authentication.communication.requests.ExtendedDeviceDetailsRequestObject;
import com.cyvotia.authentication.interfaces.AuthenticatorSessionProvider;
import com.cyvotia.authentication.interfaces.OnAuthenticatedUserChanged;
import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.user.analytics.UserGeneralParametersRepository;
import com.cyvotia.user.communication.networkLayer.rest.UserServerHandler;
import com.cyvotia.user.communication.requests.UpdateUserDetailsRequest;
import com.cyvotia.user.communication.responses.UserResponse;
import com.cyvotia.user.errorResolvers.FetchMeErrorResolver;
import com.cyvotia.user.errorResolvers.UpdateDeviceDetailsErrorResolver;
import com.cyvotia.user.errorResolvers.UpdateUserDetailsErrorResolver;
import com.cyvotia.user.interfaces.UserAPI;
import com.cyvotia.user.model.AccountStatus;
import com.cyvotia.user.model.UserInfo;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.UserModelFactory;
import com.cyvotia.user.model.enums.FetchMeError;
import com.cyvotia.user.model.enums.UpdateDeviceDetailsError;
import com.cyvotia.user.model.enums.UpdateUserError;
import com.google.gson.JsonObject;

import timber.log.Timber;

class UserManager implements UserAPI {

    private UserServerHandler mUserServerHandler;
    /**
     * Null until the first successful fetch and again after logout; it is read to decide analytics
     * consent and to supply the id used for settings updates.
     */
    private UserMeModel mCurrentUserMeModel;
    private final boolean mIsGdprCompliant;
    private Context mContext;
    private String mApplicationID;
    private final UserGeneralParametersRepository mUserGeneralParametersRepository;

    UserManager(String url, String applicationID, boolean isGdprCompliant, Context context, AuthenticatorSessionProvider sessionProvider) {
        mApplicationID = applicationID;
        mContext = context;
        mIsGdprCompliant = isGdprCompliant;

        mUserServerHandler = new UserServerHandler(url, sessionProvider);

        mUserGeneralParametersRepository = new UserGeneralParametersRepository();

        // On login only the analytics state is recomputed, using whatever model is cached; the
        // user itself is fetched when the auth-changed listener fires.
        sessionProvider.getSessionLifeTimeProvider().addListener(new SessionLifeTimeListener() {
            @Override
            public void onLoggedInSessionStarted() {
                updateAnalyticsTracking();
            }

            @Override
            public void onLoggedInSessionEnded() {
                Timber.d("User is logged out");
                // Clearing the model before recomputing makes the consent check fail, detaches the
                // user parameters and resets the analytics user id to null.
                mCurrentUserMeModel = null;

                updateAnalyticsTracking();
            }
        });

        sessionProvider.getAuthChangedListenerRegistery().registerListener(new OnAuthenticatedUserChanged() {
            @Override
            public void onAuthUserChanged(RequestListener<UserMeModel, FetchMeError> listener) {
                // The listener supplied by the auth layer receives the freshly fetched model or a
                // resolved FetchMeError.
                getUserDetails(listener);
            }
        });
    }

    /**
     * Updates the analytics settings based on user settings and consent.
     */
    private void updateAnalyticsTracking() {
        // Example: with GDPR compliance off, events are logged even with no user. With it on, only
        // an account whose analysis consent is Accept enables logging, and a null model or null
        // account status disables it.
        boolean shouldLogEvents = true;

        if(mIsGdprCompliant) {
            if (mCurrentUserMeModel == null ||
                    mCurrentUserMeModel.getAccountStatus() == null ||
                    mCurrentUserMeModel.getAccountStatus().getCopilotAnalysisConsentStatus() != AccountStatus.ConsentStatus.Accept) {
                shouldLogEvents = false;
            }
        }

        // Whether any model is cached, not consent, decides whether user parameters are attached.
        if (mCurrentUserMeModel != null) {
            AnalyticsEventsManager.getInstance().getAnalyticsEventsGeneralParametersRepository().addGeneralParametersRepository(mUserGeneralParametersRepository);
        } else {
            AnalyticsEventsManager.getInstance().getAnalyticsEventsGeneralParametersRepository().removeGeneralParametersRepository(mUserGeneralParametersRepository);
        }
        AnalyticsEventsManager.getInstance().setShouldLogEvents(shouldLogEvents);
        // Setting the model here keeps the repository in step with the attach or detach decision
        // above.
        mUserGeneralParametersRepository.setUserModel(mCurrentUserMeModel);

        if(mCurrentUserMeModel != null && mCurrentUserMeModel.getUser() != null) {
            AnalyticsEventsManager.getInstance().setUserId(mCurrentUserMeModel.getUser().getID());
        }else{
            AnalyticsEventsManager.getInstance().setUserId(null);
        }
    }

    @Override
    public void getUserDetails(final RequestListener<UserMeModel, FetchMeError> listener) {
        mUserServerHandler.getUserDetails(new ApiCallback<UserResponse, ServerError>() {
            @Override
            public void onSuccess(UserResponse result) {
                // The cache is replaced before the listener is called, so the listener and the
                // analytics state see the same model.
                mCurrentUserMeModel = new UserModelFactory().createUser(result);
                mUserGeneralParametersRepository.setUserModel(mCurrentUserMeModel);
                updateAnalyticsTracking();

                if (listener != null) {
                    listener.success(mCurrentUserMeModel);
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                // A failure leaves the cached model and the analytics state unchanged.
                if (listener != null) listener.error(new FetchMeErrorResolver(error).resolve());
            }
        });
    }

    @Override
    public void updateUserCustomSettings(JsonObject customUserSettings, UserInfo userInfo, final RequestListener<UserMeModel, UpdateUserError> listener) {
        UpdateUserDetailsRequest updateUserDetailsRequest = new UpdateUserDetailsRequest(customUserSettings, userInfo);
        // The id falls back to an empty string when no user is cached.
        final String copilotUserId = mCurrentUserMeModel != null && mCurrentUserMeModel.getUser() != null ? mCurrentUserMeModel.getUser().getID() : "";

        mUserServerHandler.updateUserSettings(copilotUserId,
                updateUserDetailsRequest,
                new ApiCallback<UserResponse, ServerError>() {
                    @Override
                    public void onSuccess(final UserResponse userResponse) {
                        // After a successful update the user is refetched to refresh the cache and
                        // analytics. The caller still gets the model built from the update
                        // response, whether or not the refetch succeeds.
                        getUserDetails(new RequestListener<UserMeModel, FetchMeError>() {
                            @Override
                            public void success(UserMeModel user) {
                                if (listener != null) listener.success(new UserModelFactory().createUser(userResponse));
                            }

                            @Override
                            public void error(FetchMeError error) {
                                if (listener != null) listener.success(new UserModelFactory().createUser(userResponse));
                            }
                        });
                    }

                    @Override
                    public void onFailure(SpecificError<ServerError> error) {
                        if (listener != null) listener.error(new UpdateUserDetailsErrorResolver(error).resolve());
                    }
                });
    }

    @Override
    public void updateDeviceDetails(String mobileNotificationToken, boolean mobileNotificationsEnabled,
                                    final RequestListener<Void, UpdateDeviceDetailsError> listener) {
        // The request object is built from the stored application context plus the notification
        // token and enabled flag.
        ExtendedDeviceDetailsRequestObject deviceDetailsRequestObject = new ExtendedDeviceDetailsRequestObject(mContext,
                mobileNotificationToken,
                mobileNotificationsEnabled);

        mUserServerHandler.updateCurrentDevice(deviceDetailsRequestObject,
                new ApiCallback<Void, ServerError>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Success carries no payload, so null is passed through.
                        if (listener != null) listener.success(null);
                    }

                    @Override
                    public void onFailure(SpecificError<ServerError> error) {
                        if (listener != null) listener.error(new UpdateDeviceDetailsErrorResolver(error).resolve());
                    }
                });
    }
}
