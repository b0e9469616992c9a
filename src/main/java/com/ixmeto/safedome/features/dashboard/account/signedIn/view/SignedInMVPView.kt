/*
 * Declares the callbacks the signed-in presenter uses to report sign-out results,
 * verification-email re-send results and account verification state back to its view.
 */
package com.ixmeto.safedome.features.dashboard.account.signedIn.view

import com.cyvotia.authentication.model.enums.LogoutError
import com.cyvotia.authentication.model.enums.SendVerificationEmailError
import com.ixmeto.safedome.features.base.view.MVPView

interface SignedInMVPView : MVPView {
    fun onSignOutError(error: LogoutError?)
    fun onSignedOutSuccessfully()
    fun onVerificationEmailReSent()
    fun onVerificationReSendError(error: SendVerificationEmailError?)
    fun onUserVerified(accountVerified: Boolean)
}
