/*
 * Runs sign-up through CopilotAPI and, on success, records the user locally, logs an
 * onboarding-end event if a monitor is linked, then tells the attached view. dataManager and
 * copilotAPI are field-injected, so they must be set before userSignUp or isMonitorLinked is
 * called. A failure skips all local writes and goes straight to the view's onSignUpError.
 */
package com.ixmeto.safedome.features.enrollUser.signup.presenter

import android.util.Log
import com.cyvotia.authentication.model.enums.SignupError
import com.cyvotia.core.network.interfaces.RequestListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpMVPView
import javax.inject.Inject

class SignUpPresenter<V:SignUpMVPView> @Inject constructor():BasePresenter<V>(),SignUpMVPPresenter<V>{

    companion object {
        var TAG = "SignUpPresenter"
            private set
    }

    @Inject
    lateinit var dataManager: DataManager


    @Inject
    lateinit var copilotAPI: CopilotAPI

    override fun userSignUp(email:String, pwd:String, firstname:String, lastname:String){

        // Both callbacks use view?. so a result arriving while no view is attached is dropped; on
        // success local state is written before the view is told.
        copilotAPI.userSignUp(email, pwd, firstname, lastname, object : RequestListener<Void, SignupError> {
            override fun success(response: Void?) {
                Log.d(TAG, "Sing up success")
                // The email doubles as the stored user id.
                saveLoggedInUserId(email, firstname, lastname)
                //Trigger for analytics if its onboarding
                triggerOnboardingEnd()
                view?.onSignUpSuccess()
            }

            override fun error(e: SignupError) {
                view?.onSignUpError(e)
            }

        })


    }

    private fun saveLoggedInUserId(userId: String, firstname: String, lastname:String){
        dataManager.setLoggedInUserId(userId)
        // An existing record for this email is left unchanged, so the names from this sign-up are
        // dropped; only the logged-in id is updated.
        if (dataManager.getCopilotUserData(userId) == null) {
            val userData = CopilotUserData()
            userData.email = userId
            userData.firstName = firstname
            userData.lastName = lastname
            userData.isSignedIn = true
            dataManager.updateCopilotUserData(userData)
            Log.d(TAG, "Added a new user: "+ dataManager.getLoggedInUserId())
        } else {
            Log.w(TAG, "User already exists")
        }
    }

    //Logs the onboarding end event only once a monitor is linked
    private fun triggerOnboardingEnd(){
        if (isMonitorLinked()){
            copilotAPI.logOnboardingEndEvent()
        }else{
            Log.w(TAG, "No monitors connected so can't triggere onboarding end event")
        }
    }


    override fun isMonitorLinked(): Boolean {
        // A stored count of 0 gives false, which makes triggerOnboardingEnd skip the event.
        return dataManager.getTotalMonitorsConnected()>0
    }

}
