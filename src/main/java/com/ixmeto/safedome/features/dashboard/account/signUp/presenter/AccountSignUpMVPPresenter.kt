/*
 * Presenter contract for the sign-up screen, fixing MVPPresenter's view type to
 * AccountFragmentMVPView.
 */
package com.ixmeto.safedome.features.dashboard.account.signUp.presenter

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountFragmentMVPView

interface AccountSignUpMVPPresenter<V : AccountFragmentMVPView> : MVPPresenter<V>
