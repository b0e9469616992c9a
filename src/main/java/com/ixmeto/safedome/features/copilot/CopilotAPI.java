/*
 * Declares two kinds of call. Log calls take only strings and flags and return nothing. Account
 * and thing requests return nothing directly: each result comes back later through its
 * RequestListener, as a model on success or as a constant of that call's error enum. The
 * Void-typed listeners carry no success model.
 */
package com.ixmeto.safedome.features.copilot;

import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.AssociateThingError;
import com.cyvotia.thing.model.enums.DisassociateThingError;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;

/**
 * Analytics logging plus account and thing requests. Results arrive through RequestListener, typed
 * by the success model and an error enum specific to each call.
 * <p>
 * Declared in Java so that Kotlin callers may pass listeners typed with Void or Void? alike.
 */
public interface CopilotAPI {

    /**
     * Screen and menu logs take the plain names used to tell events apart; a menu item is logged
     * with the screen it was tapped on.
     */
    void logScreenLoadingEvent(String screenName);
    void logTapMenuEvent(String menuName);
    void logTapMenuItemEvent(String menuItemName, String screenName);

    void logOnboardingEndEvent();

    void logThinErrorEvent(String error, String screenName);
    void logFirmwareUpgradeStartEvent();
    void logFirmwareUpgradeEndEvent(boolean success);
    void logThingInitiateLinkEvent();
    void logThingDiscoveredEvent(String monitorId);
    void logThingConnectionFaileddEvent(String reason);
    void logThingConnectedEvent(String monitorId, String screenName);
    void logThingAddInfo(String firmwareVersion, String thingModel, String monitorId);

    /**
     * isFailed marks whether the action the event records failed, so one event name covers both
     * outcomes.
     */
    void logCustomerUserEvent(String eventName, boolean isFailed);
    void logCustomThingEvent(String monitorId, String eventName, boolean isFailed);

    void userSignUp(String email, String password, String firstname, String lastname,
                    RequestListener<Void, SignupError> listener);

    void userSignIn(String email, String password,
                    RequestListener<Void, LoginError> listener);

    void resetPassword(String email, RequestListener<Void, ResetPasswordError> listener);

    void reSendVerificationEmail(RequestListener<Void, SendVerificationEmailError> listener);

    void userSignOut(RequestListener<Void, LogoutError> listener);

    void loginSilently(RequestListener<Void, LoginSilentlyError> listener);

    /**
     * The only account call here whose success carries a model, the current user with its account
     * status; its errors are FetchMeError.
     */
    void getUserData(RequestListener<UserMeModel, FetchMeError> listener);

    /**
     * Success yields the associated thing as a ThingModel. Failure can be ThingAlreadyAssociated
     * or ThingNotAllowed, as well as the usual connectivity, relogin and parameter errors.
     */
    void associateThing(String monitorId, String model, String firmwareVersion, RequestListener<ThingModel, AssociateThingError> listener);

    /**
     * Besides the usual errors, failure can be ThingNotFound when nothing matching is associated
     * with the user.
     */
    void disassociateThing(String monitorId, RequestListener<Void, DisassociateThingError> listener);

}
