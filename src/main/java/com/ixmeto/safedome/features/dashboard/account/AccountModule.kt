/*
 * Dagger module, installed in both account fragment subcomponents, that maps each account
 * presenter interface to its concrete class. Each provider returns the instance Dagger built
 * through the presenter's @Inject constructor, so code that depends on the interface receives that
 * class.
 */
package com.ixmeto.safedome.features.dashboard.account

import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpMVPPresenter
import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpPresenter
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountFragmentMVPView
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInMVPPresenter
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInPresenter
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInMVPView

import dagger.Module
import dagger.Provides

@Module
class AccountModule {

    /**
     * Dagger cannot build an interface on its own, so any request for AccountSignUpMVPPresenter
     * relies on this method.
     */
    @Provides
    internal fun provideAccountSignUpPresenter(accountSignUpPresenter: AccountSignUpPresenter<AccountFragmentMVPView>)
            : AccountSignUpMVPPresenter<AccountFragmentMVPView> = accountSignUpPresenter

    @Provides
    internal fun provideAccountSignedInPresenter(accountSignedInPresenter: SignedInPresenter<SignedInMVPView>)
            : SignedInMVPPresenter<SignedInMVPView> = accountSignedInPresenter
   
}
