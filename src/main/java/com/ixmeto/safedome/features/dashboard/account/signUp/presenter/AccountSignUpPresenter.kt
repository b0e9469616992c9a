/*
 * Presenter for the sign-up account tab: attaching a view runs the base attach, then logs a
 * screen-loading event. Dagger fills copilotAPI after the constructor, so onAttach must come after
 * injection.
 */
package com.ixmeto.safedome.features.dashboard.account.signUp.presenter

import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountFragmentMVPView

import javax.inject.Inject

class AccountSignUpPresenter<V : AccountFragmentMVPView>
@Inject constructor()
    : BasePresenter<V>(), AccountSignUpMVPPresenter<V> {

    @Inject
    lateinit var copilotAPI: CopilotAPI

    override fun onAttach(view: V) {
        super.onAttach(view)
        copilotAPI.logScreenLoadingEvent("SignUpTabView")
    }
}
