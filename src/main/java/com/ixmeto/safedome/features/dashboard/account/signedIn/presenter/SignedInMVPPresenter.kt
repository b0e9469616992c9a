/*
 * Declares what the signed-in account screen's presenter offers its view: signing out, reading the
 * stored user record and asking for another verification email.
 */
package com.ixmeto.safedome.features.dashboard.account.signedIn.presenter

import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInMVPView

interface SignedInMVPPresenter<V: SignedInMVPView>: MVPPresenter<V>
{
    fun signOutCopilot()
    fun getCopilotUserData(): CopilotUserData?
    fun reSendVerificationEmail()
}
