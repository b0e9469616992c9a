package com.ixmeto.safedome.features.copilot

import com.cyvotia.authentication.model.enums.LoginError
import com.cyvotia.authentication.model.enums.LoginSilentlyError
import com.cyvotia.authentication.model.enums.LogoutError
import com.cyvotia.authentication.model.enums.ResetPasswordError
import com.cyvotia.authentication.model.enums.SendVerificationEmailError
import com.cyvotia.authentication.model.enums.SignupError
import com.cyvotia.core.network.interfaces.RequestListener
import com.cyvotia.thing.model.ThingModel
import com.cyvotia.thing.model.enums.AssociateThingError
import com.cyvotia.thing.model.enums.DisassociateThingError
import com.cyvotia.user.model.UserMeModel
import com.cyvotia.user.model.enums.FetchMeError

/**
 * Analytics logging plus account and thing requests. Results arrive through RequestListener, typed
 * by the success model and an error enum specific to each call.
 */
interface CopilotAPI {

    fun logScreenLoadingEvent(screenName: String)
    fun logTapMenuEvent(menuName: String)
    fun logTapMenuItemEvent(menuItemName: String, screenName: String)

    fun logOnboardingEndEvent()

    fun logThinErrorEvent(error: String, screenName: String)
    fun logFirmwareUpgradeStartEvent()
    fun logFirmwareUpgradeEndEvent(success: Boolean)
    fun logThingInitiateLinkEvent()
    fun logThingDiscoveredEvent(monitorId: String)
    fun logThingConnectionFaileddEvent(reason: String)
    fun logThingConnectedEvent(monitorId: String, screenName: String)
    fun logThingAddInfo(firmwareVersion: String, thingModel: String, monitorId: String)

    fun logCustomerUserEvent(eventName: String, isFailed: Boolean)
    fun logCustomThingEvent(monitorId: String, eventName: String, isFailed: Boolean)

    /**
     * A Void success type means the listener reports only completion or the error.
     */
    fun userSignUp(email: String, password: String, firstname: String, lastname: String, 
                                      listener: RequestListener<Void, SignupError>)

    fun userSignIn(email: String, password: String,
                                      listener: RequestListener<Void, LoginError>)

    fun resetPassword(email: String, listener: RequestListener<Void, ResetPasswordError>)

    fun reSendVerificationEmail(listener: RequestListener<Void, SendVerificationEmailError>)

    fun userSignOut(listener: RequestListener<Void, LogoutError>)

    fun loginSilently(listener: RequestListener<Void, LoginSilentlyError>)

    fun getUserData(listener: RequestListener<UserMeModel, FetchMeError>)

    /**
     * Links a monitor to the user; on success the listener receives the associated ThingModel.
     */
    fun associateThing(monitorId: String, model: String, firmwareVersion: String, listener: RequestListener<ThingModel, AssociateThingError>)

    fun disassociateThing(monitorId: String, listener: RequestListener<Void, DisassociateThingError>)

}
