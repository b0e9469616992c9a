/*
 * Callbacks a sign-in screen receives: a success and a typed-error callback each for signing in
 * and for resetting a password.
 */
package com.ixmeto.safedome.features.enrollUser.signin.view

import com.cyvotia.authentication.model.enums.LoginError
import com.cyvotia.authentication.model.enums.ResetPasswordError
import com.ixmeto.safedome.features.base.view.MVPView

interface SignInMVPView:MVPView{

    fun onSignInsuccess()

    fun onSignInError(error: LoginError)

    fun onResetPasswordSuccess()

    fun onResetPasswordError(error: ResetPasswordError)
}
