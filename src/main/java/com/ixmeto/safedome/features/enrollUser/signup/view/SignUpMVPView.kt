/*
 * Callbacks a sign-up screen receives: success, or failure with a SignupError.
 */
package com.ixmeto.safedome.features.enrollUser.signup.view

import com.cyvotia.authentication.model.enums.SignupError
import com.ixmeto.safedome.features.base.view.MVPView

interface SignUpMVPView: MVPView{

    fun onSignUpSuccess()

    fun onSignUpError(error:SignupError)
}
