/*
 * Presents the signed-in account screen by pairing remote account calls from CopilotAPI with the
 * locally stored user record that DataManager keeps under the logged-in user id. Attaching a view
 * starts a remote user fetch, tells the view whether the email is verified and copies that flag
 * and the names into the stored record. Sign-out and resend calls pass their outcome back through
 * view callbacks. A successful sign-out or a RequiresRelogin fetch error marks the stored record
 * as signed out. Callbacks use getView() with a safe call, so a result that arrives when getView()
 * returns null still updates the store but reaches no view.
 */
package com.ixmeto.safedome.features.dashboard.account.signedIn.presenter

import android.util.Log
import com.cyvotia.authentication.model.enums.LogoutError
import com.cyvotia.authentication.model.enums.SendVerificationEmailError
import com.cyvotia.core.network.interfaces.RequestListener
import com.cyvotia.user.model.AccountStatus
import com.cyvotia.user.model.UserMeModel
import com.cyvotia.user.model.enums.FetchMeError
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInMVPView
import javax.inject.Inject

class SignedInPresenter<V: SignedInMVPView> @Inject constructor() : BasePresenter<V>(), SignedInMVPPresenter<V>
{

    @Inject
    lateinit var copilotAPI: CopilotAPI

    @Inject
    lateinit var dataManager: DataManager


    /**
     * Each attach starts a fresh remote fetch, so the verification state is refreshed every time a
     * view is attached.
     */
    override fun onAttach( view: V)
    {
        super.onAttach(view)
        getuserData()
        copilotAPI.logScreenLoadingEvent("SignedInTabView")
    }

    override fun signOutCopilot() {
        copilotAPI.userSignOut(object : RequestListener<Void?, LogoutError>
        {
            override fun success(ignore: Void?)
            {
                // The view is told before the stored record is marked signed out, and a failed
                // sign-out leaves the stored record unchanged.
                getView()?.onSignedOutSuccessfully()
                updateUserSingInStatus(false)
            }

            override fun error(error: LogoutError?)
            {
                Log.w(TAG, "LogoutError: " + error?.name)
                getView()?.onSignOutError(error)
            }
        })
    }

    /**
     * Reads only the local store, not the network, and yields null when no record exists for the
     * logged-in user id.
     */
    override fun getCopilotUserData(): CopilotUserData?
    {
        if (dataManager.getCopilotUserData(dataManager.loggedInUserId)!=null)
        {
            return dataManager.getCopilotUserData(dataManager.loggedInUserId)
        }
        return null
    }

    /**
     * Does nothing when no record is stored for the logged-in user; otherwise it sets the flag and
     * writes the record back.
     */
    private fun updateUserSingInStatus(signedIn: Boolean)
    {
        if (dataManager.getCopilotUserData(dataManager.loggedInUserId)!=null)
        {
            val copilotUserData = dataManager.getCopilotUserData(dataManager.loggedInUserId)
            copilotUserData?.isSignedIn = signedIn
            dataManager.updateCopilotUserData(copilotUserData!!)
        }
    }

    private fun updateUserAccountVerification(accountVerified: Boolean,firstname: String?, lastname: String?)
    {
        if (dataManager.getCopilotUserData(dataManager.loggedInUserId)!=null)
        {
            val copilotUserData = dataManager.getCopilotUserData(dataManager.loggedInUserId)
            copilotUserData?.isAccountVerified = accountVerified
            // Names from the server fill in only when the stored first name is empty. For example,
            // a stored "" with server names Ann and Lee sets both, while a stored Ann keeps both
            // stored names.
            if (copilotUserData?.firstName?.isEmpty()!!)
            {
                // A null name from the server leaves that stored field as it was.
                if (firstname!=null) copilotUserData.firstName = firstname
                if (lastname!=null) copilotUserData.lastName = lastname
            }
            dataManager.updateCopilotUserData(copilotUserData!!)
        }
    }

    private fun getuserData()
    {
        copilotAPI.getUserData(object : RequestListener<UserMeModel?, FetchMeError>
        {
            override fun success(userMeModel: UserMeModel?)
            {
                when {
                    // A null model or a null user is only logged, with no view callback and no
                    // store change.
                    userMeModel != null -> {
                        when {
                            userMeModel.user != null -> {
                                Log.d(TAG, "user: " + userMeModel.user.email + ", " +
                                        userMeModel.user.userInfo.firstName + ", " + userMeModel.accountStatus.emailVerificationStatus.name)
                                // Only the Verified status counts as verified. Any other status
                                // gives false, which is also written to the stored record.
                                val verified = userMeModel.accountStatus.emailVerificationStatus == AccountStatus.EmailVerificationStatus.Verified
                                getView()?.onUserVerified(verified)
                                updateUserAccountVerification(verified,userMeModel.user.userInfo?.firstName,userMeModel.user.userInfo?.lastName)
                            }
                            else -> Log.d(TAG, "User data is null")
                        }
                    }
                }
            }

            override fun error(error: FetchMeError?)
            {
                Log.w(TAG, "FetchMeError: "+error?.name)
                // Only RequiresRelogin changes state, by marking the stored record signed out.
                // Other errors are logged, and the view is not told.
                when(error)
                {
                    FetchMeError.RequiresRelogin-> updateUserSingInStatus(false)
                }
            }
        })
    }

    /**
     * Only the view learns the outcome; nothing is written to the local store.
     */
    override fun reSendVerificationEmail()
    {
        copilotAPI.reSendVerificationEmail(object : RequestListener<Void?, SendVerificationEmailError>
        {
            override fun success(response: Void?)
            {
                getView()?.onVerificationEmailReSent()
            }

            override fun error(error: SendVerificationEmailError?)
            {
                Log.w(TAG, "SendVerificationEmailError: " + error?.name)
                getView()?.onVerificationReSendError(error)
            }
        })
    }
    companion object
    {
        val TAG = "SignedInPresenter"
    }
}
