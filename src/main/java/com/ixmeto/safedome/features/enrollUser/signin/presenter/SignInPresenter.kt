/*
 * Serves the sign-in screen by calling the injected CopilotAPI and reporting the outcomes to the
 * attached view. Before a successful sign-in is reported, the user is recorded locally through
 * DataManager. Errors and reset results go straight to the view.
 */
package com.ixmeto.safedome.features.enrollUser.signin.presenter

import android.util.Log

import com.cyvotia.authentication.model.enums.LoginError
import com.cyvotia.authentication.model.enums.ResetPasswordError
import com.cyvotia.core.network.interfaces.RequestListener
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView

import javax.inject.Inject

class SignInPresenter<V : SignInMVPView> @Inject constructor() : BasePresenter<V>(), SignInMVPPresenter<V> {

    companion object {
        var TAG = "SignInPresenter"
            private set
    }

    @Inject
    lateinit var copilotAPI: CopilotAPI

    @Inject
    lateinit var dataManager: DataManager

    override fun userSignIn(email: String, password: String) {
        copilotAPI.userSignIn(email, password, object : RequestListener<Void, LoginError> {
            override fun success(response: Void?) {
                // The local record and loggedInUserId are written before the view is told of
                // success, so anything the view does next sees the signed-in user.
                updateCopilotData(email)
                // If no view is attached, getView() is null and the result is dropped.
                getView()?.onSignInsuccess()
            }
            override fun error(error: LoginError) {
                getView()?.onSignInError(error)
            }
        })
    }

    /**
     * Looks up the stored record by email. An existing record is updated in place; otherwise a new
     * one is created with only the email and signed-in flag set. Either way, loggedInUserId
     * becomes the email.
     */
    private fun updateCopilotData(email: String) {
        val rec = dataManager.getCopilotUserData(email)
        if(rec != null)
        {
            Log.w(TAG,"User already exists")
            // For an existing record, the stored password is emptied before it is saved again.
            rec.password = ""
            rec.isSignedIn = true
            dataManager.updateCopilotUserData(rec)
            dataManager.loggedInUserId = email

            Log.d(TAG, "current user: ${dataManager.loggedInUserId}")
        }
        else
        {
            Log.w(TAG,"User do not exists")
            val copilotUserData = CopilotUserData()
            copilotUserData.email = email
            copilotUserData.isSignedIn = true
            dataManager.loggedInUserId = email
            dataManager.updateCopilotUserData(copilotUserData)

            Log.i(TAG, "created copilot user info for ${dataManager.loggedInUserId}")
        }
    }

    override fun resetPassword(email: String) {
        copilotAPI.resetPassword(email, object : RequestListener<Void, ResetPasswordError>{
            override fun success(response: Void?) {
                getView()?.onResetPasswordSuccess()
            }

            override fun error(error: ResetPasswordError) {
                getView()?.onResetPasswordError(error)
            }
        })
    }

    /**
     * Returns true when at least one monitor is counted as connected; a count of zero gives false.
     */
    override fun isMonitorLinked(): Boolean {
        return dataManager.getTotalMonitorsConnected() > 0
    }

}
