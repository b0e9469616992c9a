/*
 * Dagger module that binds the sign-in presenter interface to its concrete class. Code that
 * injects SignInMVPPresenter<SignInMVPView> receives a SignInPresenter built by its @Inject
 * constructor.
 */
package com.ixmeto.safedome.features.enrollUser.signin

import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInMVPPresenter
import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInPresenter
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView

import dagger.Module
import dagger.Provides

@Module
class SignInModule {

    @Provides
    internal fun provideSignInPresenter(signInPresenter: SignInPresenter<SignInMVPView>): SignInMVPPresenter<SignInMVPView> {
        return signInPresenter
    }
}
