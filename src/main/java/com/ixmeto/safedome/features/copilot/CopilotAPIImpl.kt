/*
 * Wraps the Copilot singleton's auth, user, thing and reporting builders behind the CopilotAPI
 * interface. Each request method builds a request, executes it with an anonymous RequestListener,
 * logs the outcome and passes the result or error on to the caller's listener. Most analytics
 * methods share one gate, isUserSignedIn, which reads the signed-in flag that DataManager keeps
 * for the logged-in user id; while that flag is not true, the event is dropped and only a warning
 * is logged. Sign-in, silent login, sign-out and sign-up log their own events without that gate.
 * Thing association is a chain: a can-associate check must approve before the real associate
 * request is sent, and check rejections or failures are turned into AssociateThingError values.
 */
package com.ixmeto.safedome.features.copilot

import android.util.Log

import com.cyvotia.analytics.predifined.ErrorAnalyticsEvent
import com.cyvotia.analytics.predifined.FirmwareUpgradeCompletedAnalyticsEvent
import com.cyvotia.analytics.predifined.FirmwareUpgradeStartedAnalyticsEvent
import com.cyvotia.analytics.predifined.OnBoardingEndedAnalyticsEvent
import com.cyvotia.analytics.predifined.OnBoardingStartedAnalyticsEvent
import com.cyvotia.analytics.predifined.ScreenLoadAnalyticsEvent
import com.cyvotia.analytics.predifined.SignupAnalyticsEvent
import com.cyvotia.analytics.predifined.TapConnectDeviceAnalyticsEvent
import com.cyvotia.analytics.predifined.TapMenuAnalyticsEvent
import com.cyvotia.analytics.predifined.TapMenuItemAnalyticsEvent
import com.cyvotia.analytics.predifined.ThingConnectedAnalyticsEvent
import com.cyvotia.analytics.predifined.ThingConnectionFailedAnalyticsEvent
import com.cyvotia.analytics.predifined.ThingDiscoveredAnalyticsEvent
import com.cyvotia.analytics.predifined.ThingInfoAnalyticsEvent
import com.cyvotia.analytics.predifined.LoggedInAnalyticsEvent
import com.cyvotia.analytics.predifined.LoggedOutAnalyticsEvent
import com.cyvotia.authentication.model.enums.LoginError
import com.cyvotia.authentication.model.enums.LoginSilentlyError
import com.cyvotia.authentication.model.enums.LogoutError
import com.cyvotia.authentication.model.enums.ResetPasswordError
import com.cyvotia.authentication.model.enums.SendVerificationEmailError
import com.cyvotia.authentication.model.enums.SignupError
import com.cyvotia.core.Copilot
import com.cyvotia.core.network.interfaces.RequestListener
import com.cyvotia.thing.model.CanAssociateModel
import com.cyvotia.thing.model.ThingModel
import com.cyvotia.thing.model.enums.AssociateThingError
import com.cyvotia.thing.model.enums.CanAssociateThingError
import com.cyvotia.thing.model.enums.DisassociateThingError
import com.cyvotia.user.model.UserMeModel
import com.cyvotia.user.model.enums.FetchMeError
import com.ixmeto.safedome.data.DataManager

/**
 * dataManager is read only by isUserSignedIn, and the class keeps no other state. Every method
 * fetches Copilot.getInstance() afresh rather than holding a reference to the singleton.
 */
class CopilotAPIImpl(val dataManager: DataManager ) : CopilotAPI {

    companion object {
        /**
         * Log tag used by every callback in this class; callers can read it, but only the
         * companion can reassign it.
         */
        var TAG = "CopilotAPIImpl"
            private set
    }

    /**
     * The caller's listener always gets null on success, whatever the SDK passed. The LoggedIn
     * event is logged after listener.success returns, so an exception thrown by the listener would
     * skip that event.
     */
    override fun userSignIn(email: String, password: String, listener: RequestListener<Void?, LoginError>) {
        Copilot.getInstance().Auth.login().withEmailPassword(email, password).build().execute(object :
                RequestListener<Void?, LoginError> {
            override fun success(response: Void?) {
                Log.i(CopilotAPIImpl.TAG, "Logged in successfully")
                listener.success(null)
                // Not gated by isUserSignedIn: the event records the sign-in itself.
                Copilot.getInstance().Report.logEvent(LoggedInAnalyticsEvent())
            }

            override fun error(error: LoginError) {
                Log.w(CopilotAPIImpl.TAG, "Logged in error: " + error.name)
                listener.error(error)
            }
        })
    }

    override fun userSignUp(email: String, password: String, firstname: String, lastname: String, listener: RequestListener<Void?, SignupError>) {
        // Analysis consent is always sent as true; the caller has no parameter to change it.
        Copilot.getInstance().Auth.signup().withCopilotAnalysisConsent(true).withEmailPassword(email, password, firstname, lastname).build().execute(object :
                RequestListener<Void?, SignupError> {
            override fun success(response: Void?) {
                Log.i(CopilotAPIImpl.TAG, "Sing up success")
                // The signup and onboarding_start events are logged before the caller's listener
                // runs, so they are reported even if the listener fails.
                logSingupEvents()
                listener.success(response)
            }

            override fun error(error: SignupError) {
                Log.w(CopilotAPIImpl.TAG, "SignupError: " + error.name)
                listener.error(error)
            }
        })
    }

    override fun userSignOut(listener: RequestListener<Void?, LogoutError>) {
        // No sign-in gate here: the LoggedOut event is logged after the caller's listener has been
        // told of success.
        Copilot.getInstance().Auth.logout().build().execute(object : RequestListener<Void?, LogoutError> {
            override fun success(response: Void?) {
                Log.i(CopilotAPIImpl.TAG, "Logout success")
                listener.success(response)
                Copilot.getInstance().Report.logEvent(LoggedOutAnalyticsEvent())
            }

            override fun error(error: LogoutError) {
                Log.w(CopilotAPIImpl.TAG, "LogoutError: " + error.name)
                listener.error(error)
            }
        })
    }

    /**
     * Plain pass-through: nothing is logged to analytics, and the success and error values go to
     * the caller unchanged.
     */
    override fun reSendVerificationEmail(listener: RequestListener<Void?, SendVerificationEmailError>) {
        Copilot.getInstance().User.sendVerificationEmail().build().execute(object :
                RequestListener<Void?, SendVerificationEmailError> {
            override fun success(response: Void?) {
                Log.i(CopilotAPIImpl.TAG, "Re-SendVerificationEmail Success")
                listener.success(response)
            }

            override fun error(error: SendVerificationEmailError) {
                Log.w(CopilotAPIImpl.TAG, "SendVerificationEmailError: " + error.name)
                listener.error(error)
            }
        })
    }

    /**
     * Login without credentials. On success it logs the same LoggedInAnalyticsEvent as userSignIn,
     * so analytics cannot tell the two kinds of login apart by event type.
     */
    override fun loginSilently(listener: RequestListener<Void?, LoginSilentlyError>) {
        Copilot.getInstance().Auth.login().silently().build().execute(object :
                RequestListener<Void?, LoginSilentlyError> {
            override fun success(response: Void?) {
                Log.i(CopilotAPIImpl.TAG, "logged silently successfully")
                listener.success(response)
                Copilot.getInstance().Report.logEvent(LoggedInAnalyticsEvent())
            }

            override fun error(error: LoginSilentlyError) {
                Log.w(CopilotAPIImpl.TAG, "LoginSilentlyError: " + error.name)
                listener.error(error)
            }
        })
    }

    /**
     * The fetched UserMeModel may be null and is passed on as is; nothing is stored in dataManager
     * here.
     */
    override fun getUserData(listener: RequestListener<UserMeModel?, FetchMeError>) {
        Copilot.getInstance().User.fetchMe().build()
            .execute(object : RequestListener<UserMeModel?, FetchMeError> {
                override fun success(userMeModel: UserMeModel?) {
                    Log.i(CopilotAPIImpl.TAG, "FetchMe success")
                    listener.success(userMeModel)
                }

                override fun error(error: FetchMeError) {
                    Log.w(CopilotAPIImpl.TAG, "FetchMeError: " + error.name)
                    listener.error(error)
                }
            })
    }

    /**
     * Pattern shared by the gated log methods: when isUserSignedIn is true, the event is logged
     * and then an info line is written; otherwise only a warning is written and the event is
     * dropped, not queued for later.
     */
    override fun logThingInitiateLinkEvent() {
        if(isUserSignedIn()) {
            Copilot.getInstance().Report.logEvent(TapConnectDeviceAnalyticsEvent())
            Log.i(CopilotAPIImpl.TAG, "logThingInitiateLinkEvent")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logThingInitiateLinkEvent")
        }
    }

    /**
     * monitorId is copied into the discovered event and the info log; an empty id is still sent.
     */
    override fun logThingDiscoveredEvent(monitorId: String) {
        if(isUserSignedIn()) {
            Copilot.getInstance().Report.logEvent(ThingDiscoveredAnalyticsEvent(monitorId))
            Log.i(CopilotAPIImpl.TAG, "logThingDiscoveredEvent: $monitorId")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logThingDiscoveredEvent")
        }
    }

    /**
     * screenName lets the same connected event be told apart by the screen that reported it.
     */
    override fun logThingConnectedEvent(monitorId: String, screenName: String) {
        if(isUserSignedIn()) {
            Copilot.getInstance().Report.logEvent(ThingConnectedAnalyticsEvent(monitorId, screenName))
            Log.i(CopilotAPIImpl.TAG, "logThingConnectedEvent: $monitorId")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logThingConnectedEvent")
        }
    }

    /**
     * reason is free text that goes straight into the failure event.
     */
    override fun logThingConnectionFaileddEvent(reason: String) {
        if(isUserSignedIn()) {
            Copilot.getInstance().Report.logEvent(ThingConnectionFailedAnalyticsEvent(reason))
            Log.i(CopilotAPIImpl.TAG, "logThingConnectionFaileddEvent: $reason")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logThingConnectionFaileddEvent")
        }
    }

    /**
     * The event receives firmwareVersion, thingModel and monitorId in the same order as this
     * method's parameters.
     */
    override fun logThingAddInfo(firmwareVersion:String, thingModel:String, monitorId: String) {
        if(isUserSignedIn()) {
            Copilot.getInstance().Report.logEvent(ThingInfoAnalyticsEvent(firmwareVersion, thingModel, monitorId))
            Log.i(CopilotAPIImpl.TAG, "logThingAddInfo: $monitorId, $thingModel, $firmwareVersion")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logThingAddInfo")
        }
    }

    /**
     * Reports an arbitrary error string with its screen as an ErrorAnalyticsEvent.
     */
    override fun logThinErrorEvent(error: String, screenName: String) {
        if(isUserSignedIn()) {
            Copilot.getInstance().Report.logEvent(ErrorAnalyticsEvent(error, screenName))
            Log.i(CopilotAPIImpl.TAG, "logThinErrorEvent: $error")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logThinErrorEvent")
        }
    }
    override fun logOnboardingEndEvent() {
        if(isUserSignedIn()){
            // Both arguments are the fixed text onboarding_end, mirroring the onboarding_start
            // pair logged at sign-up.
            Copilot.getInstance().Report.logEvent(OnBoardingEndedAnalyticsEvent("onboarding_end", "onboarding_end"))
            Log.i(CopilotAPIImpl.TAG, "logged OnboardingEndEvent")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logOnboardingEndEvent")
        }
    }

    //private helper functions
    private fun logSingupEvents() {
        // Called only from the userSignUp success callback. Neither event passes through
        // isUserSignedIn, so both are reported even though sign-in may not be recorded yet.
        Copilot.getInstance().Report.logEvent(SignupAnalyticsEvent())
        Copilot.getInstance().Report.logEvent(OnBoardingStartedAnalyticsEvent("onboarding_start", "onboarding_start"))
        Log.d(CopilotAPIImpl.TAG, "Added singup and onboarding_start to copilot")
    }

    /**
     * Two-step chain: checkIfCanAssociate runs first, and only an approved answer leads to
     * associateThingInternal. Every other outcome ends with exactly one listener.error call. For
     * example, a check that returns isAssociationApproved false with reasons [ThingNotAllowed]
     * gives AssociateThingError.ThingNotAllowed, and no associate request is sent.
     */
    override fun associateThing(monitorId: String, model: String, firmwareVersion: String, listener: RequestListener<ThingModel, AssociateThingError>){
        Copilot.getInstance().Thing.checkIfCanAssociate( monitorId).build().execute(object :
                RequestListener<CanAssociateModel, CanAssociateThingError> {
            override fun success(response: CanAssociateModel) {
                // An approved check hands the same listener to associateThingInternal, so the
                // caller's success or error comes from the second request.
                if (response.isAssociationApproved) {
                    Log.i(CopilotAPIImpl.TAG, "AssociationApproved for $monitorId")
                    associateThingInternal(monitorId, model, firmwareVersion, listener)
                } else if (response.rejectReasons.size > 0) {
                    val reason = response.rejectReasons[0]
                    Log.w(CopilotAPIImpl.TAG, "Association rejected for $monitorId: $reason")
                    when (reason) {
                        CanAssociateModel.RejectReason.ThingAlreadyAssociated -> {
                            Log.w(CopilotAPIImpl.TAG, "CanAssociateModel.RejectReason.ThingAlreadyAssociated for $monitorId")
                            listener.error(AssociateThingError.ThingAlreadyAssociated)
                            // return leaves the success callback at once; nothing follows the
                            // when, so it has no further effect.
                            return
                        }
                        CanAssociateModel.RejectReason.ThingNotAllowed -> {
                            Log.w(CopilotAPIImpl.TAG, "CanAssociateModel.RejectReason.ThingNotAllowed for $monitorId")
                            listener.error(AssociateThingError.ThingNotAllowed)
                            return
                        }
                        CanAssociateModel.RejectReason.Unknown -> {
                            Log.w(CopilotAPIImpl.TAG, "CanAssociateModel.RejectReason.Unknown for $monitorId")
                            listener.error(AssociateThingError.GeneralError)
                            return
                        }
                        else -> {
                            Log.w(CopilotAPIImpl.TAG, "else case CanAssociateModel.RejectReason.Unknown for $monitorId")
                            listener.error(AssociateThingError.GeneralError)
                        }
                    }
                } else {
                    // A response that is neither approved nor carries any reason is reported as
                    // GeneralError.
                    Log.w(CopilotAPIImpl.TAG, "CanAssociateModel.RejectReason.Unknown for $monitorId")
                    listener.error(AssociateThingError.GeneralError)
                }
            }

            // Each check failure maps to the AssociateThingError of the same name; any other value
            // falls back to GeneralError. The second request is never sent in this path.
            override fun error(error: CanAssociateThingError) {
                Log.w(CopilotAPIImpl.TAG, "CanAssociateThingError for " + monitorId + ": " + error.name)
                when (error) {
                    CanAssociateThingError.InvalidParameters -> {
                        Log.w(CopilotAPIImpl.TAG, "CanAssociateThingError.InvalidParameters for $monitorId")
                        listener.error(AssociateThingError.InvalidParameters)
                    }
                    CanAssociateThingError.RequiresRelogin -> {
                        Log.w(CopilotAPIImpl.TAG, "CanAssociateThingError.RequiresRelogin for $monitorId")
                        listener.error(AssociateThingError.RequiresRelogin)
                    }
                    CanAssociateThingError.ConnectivityError -> {
                        Log.w(CopilotAPIImpl.TAG, "CanAssociateThingError.ConnectivityError for $monitorId")
                        listener.error(AssociateThingError.ConnectivityError)
                    }
                    CanAssociateThingError.GeneralError -> {
                        Log.w(CopilotAPIImpl.TAG, "CanAssociateThingError.GeneralError for $monitorId")
                        listener.error(AssociateThingError.GeneralError)
                    }
                    else -> {
                        Log.w(CopilotAPIImpl.TAG, "CanAssociateThingError.GeneralError for $monitorId")
                        listener.error(AssociateThingError.GeneralError)
                    }
                }
            }
        })
    }

    /**
     * withThingData takes monitorId, firmwareVersion, model, which is a different order from this
     * method's parameters; keep that order when editing. The result or error is passed on
     * unchanged.
     */
    private fun associateThingInternal(monitorId: String, model: String, firmwareVersion: String, listener: RequestListener<ThingModel, AssociateThingError>){
        Copilot.getInstance().Thing.associateThing().withThingData(monitorId, firmwareVersion, model).build().execute(object :RequestListener<ThingModel, AssociateThingError>{
            override fun success(response: ThingModel) {
                Log.i(CopilotAPIImpl.TAG, "associateThing success")
                listener.success(response)
            }

            override fun error(error: AssociateThingError) {
                Log.w(CopilotAPIImpl.TAG, "associateThing error: " + error.name)
                listener.error(error)
            }
        })
    }

    /**
     * No can-associate style pre-check and no analytics event: the SDK result goes straight to the
     * caller.
     */
    override fun disassociateThing(monitorId: String, listener: RequestListener<Void?, DisassociateThingError>) {
        Copilot.getInstance().Thing.disassociateThing(monitorId).build().execute(object: RequestListener<Void?, DisassociateThingError> {
            override fun success(response: Void?) {
                Log.w(CopilotAPIImpl.TAG, "DisassociateThing success")
                listener.success(response)
            }

            override fun error(error: DisassociateThingError) {
                Log.w(CopilotAPIImpl.TAG, "DisassociateThing error: " + error.name)
                listener.error(error)
            }

        })
    }

    //Firmware update
    override fun logFirmwareUpgradeStartEvent() {
        // Gated like the other reporting methods; an upgrade started while signed out is not
        // reported.
        if(isUserSignedIn()){
            Copilot.getInstance().Report.logEvent(FirmwareUpgradeStartedAnalyticsEvent())
            Log.i(CopilotAPIImpl.TAG, "logFirmwareUpgradeStartEvent")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logFirmwareUpgradeStartEvent")
        }
    }

    /**
     * One event is logged either way, and only its status differs: true gives Success and false
     * gives Failure.
     */
    override fun logFirmwareUpgradeEndEvent(success: Boolean) {
        if(isUserSignedIn()){
            if(success) Copilot.getInstance().Report.logEvent(FirmwareUpgradeCompletedAnalyticsEvent(FirmwareUpgradeCompletedAnalyticsEvent.FirmwareUpgradeCompletedStatus.Success))
            else Copilot.getInstance().Report.logEvent(FirmwareUpgradeCompletedAnalyticsEvent(FirmwareUpgradeCompletedAnalyticsEvent.FirmwareUpgradeCompletedStatus.Failure))
            Log.i(CopilotAPIImpl.TAG, "logFirmwareUpgradeEndEvent: $success")
        }else{
            Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logFirmwareUpgradeEndEvent")
        }
    }

    override fun resetPassword(email: String, listener: RequestListener<Void?, ResetPasswordError>) {
        // Logged before the request, and resetPassword is not gated by isUserSignedIn, so it can
        // run while signed out.
        Log.i(CopilotAPIImpl.TAG, "resetPassword ")
        // Success and error are passed on unchanged; both outcomes are written at info level.
        Copilot.getInstance().User.resetPassword(email).build().execute(object : RequestListener<Void?, ResetPasswordError> {
            override fun success(response: Void?) {
                Log.i(CopilotAPIImpl.TAG, "resetPassword success")
                listener.success(response)
            }

            override fun error(error: ResetPasswordError) {
                Log.i(CopilotAPIImpl.TAG, "resetPassword error:"+error.name)
                listener.error(error)
            }
        })
    }

    /**
     * Unlike most gated methods, a logged screen event writes no info line; only the dropped case
     * is logged.
     */
    override fun logScreenLoadingEvent(screenName: String) {
        if(isUserSignedIn()){ Copilot.getInstance().Report.logEvent(ScreenLoadAnalyticsEvent(screenName)); }
        else Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logScreenLoadingEvent")
    }

    /**
     * menuName goes straight into the tap event; the same gate applies.
     */
    override fun logTapMenuEvent(menuName: String) {
        if(isUserSignedIn()) Copilot.getInstance().Report.logEvent(TapMenuAnalyticsEvent(menuName))
        else Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logTapMenuEvent")
    }

    /**
     * The item name and its screen are sent together in one event.
     */
    override fun logTapMenuItemEvent(menuItemName: String, screenName: String) {
        if(isUserSignedIn()) Copilot.getInstance().Report.logEvent(TapMenuItemAnalyticsEvent(menuItemName, screenName))
        else Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logTapMenuItemEvent")
    }

    /**
     * The request is logged before the gate, so it appears in the log even when the event is
     * dropped. The event is built from eventName and the isFailed flag.
     */
    override fun logCustomerUserEvent(eventName: String, isFailed: Boolean) {
        Log.i(CopilotAPIImpl.TAG, "logCustomerUserEvent: "+eventName+", "+isFailed)
        if(isUserSignedIn()) Copilot.getInstance().Report.logEvent(
            CopilotCustomUserEvent(
                eventName,
                isFailed
            )
        )
        else Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logTapMenuItemEvent")
    }

    /**
     * Same flow as logCustomerUserEvent, with monitorId added so the event is tied to a thing.
     */
    override fun logCustomThingEvent(monitorId: String, eventName: String, isFailed: Boolean) {
        Log.i(CopilotAPIImpl.TAG, "logCustomThingEvent: "+monitorId+", "+eventName+", "+isFailed)
        if(isUserSignedIn()) Copilot.getInstance().Report.logEvent(
            CopilotCustomThingEvent(
                monitorId,
                eventName,
                isFailed
            )
        )
        else Log.w(CopilotAPIImpl.TAG, "User not signed in so ignore logTapMenuItemEvent")
    }

    /**
     * Looks up the stored Copilot user data for dataManager.loggedInUserId. No record gives false.
     * Otherwise a second lookup's isSignedIn is returned. For example, a stored record with
     * isSignedIn false gives false, so every gated log method drops its event.
     */
    private fun isUserSignedIn(): Boolean {
        return if (dataManager.getCopilotUserData(dataManager.loggedInUserId) != null) {
            dataManager.getCopilotUserData(dataManager.loggedInUserId)?.isSignedIn ?: throw NullPointerException()
        } else {
            false
        }
    }
}
