/*
 * Declares the sign-in presenter's operations: credential sign-in, password reset by email, and a
 * check for linked monitors.
 */
package com.ixmeto.safedome.features.enrollUser.signin.presenter

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView

interface SignInMVPPresenter<V : SignInMVPView> : MVPPresenter<V> {

    fun userSignIn(email: String, password: String)

    fun resetPassword(email : String)

    fun isMonitorLinked() : Boolean

}
