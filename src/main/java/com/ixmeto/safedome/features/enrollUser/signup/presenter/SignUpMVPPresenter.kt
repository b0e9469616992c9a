/*
 * Contract a sign-up screen calls: start a sign-up with email, password and names, and ask whether
 * any monitor is linked.
 */
package com.ixmeto.safedome.features.enrollUser.signup.presenter

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpMVPView

interface SignUpMVPPresenter<V:SignUpMVPView>:MVPPresenter<V>{
    fun userSignUp(email:String, pwd:String, firstname:String, lastname:String)

    fun isMonitorLinked():Boolean
}
