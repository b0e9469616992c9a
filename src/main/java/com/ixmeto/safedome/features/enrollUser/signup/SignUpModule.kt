/*
 * Binds SignUpMVPPresenter for the sign-up view to the injectable SignUpPresenter, so a request
 * for the interface is served by that concrete class.
 */
package com.ixmeto.safedome.features.enrollUser.signup

import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpMVPPresenter
import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpPresenter
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpMVPView
import dagger.Module
import dagger.Provides

@Module
class SignUpModule{

    @Provides
    internal fun provideSingupPresenter(signUpPresenter:SignUpPresenter<SignUpMVPView>):SignUpMVPPresenter<SignUpMVPView>{
        return signUpPresenter
    }

}
