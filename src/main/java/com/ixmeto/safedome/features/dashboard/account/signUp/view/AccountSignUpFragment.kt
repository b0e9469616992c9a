/*
 * Fragment for the account sign-up tab. It injects itself, attaches itself to its presenter, which
 * logs the screen load, and inflates a layout with a sign-up button and a sign-in text. Both
 * controls navigate through UIRouter to the account screen. They differ only in the Constants mode
 * passed.
 */
package com.ixmeto.safedome.features.dashboard.account.signUp.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpPresenter
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.helper.UIRouter

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class AccountSignUpFragment : BaseFragment(), AccountFragmentMVPView {
    public companion object {
        val TAG: String? = AccountSignUpFragment::class.simpleName

        fun newInstance(): AccountSignUpFragment {
            val fragment = AccountSignUpFragment()
            return fragment
        }
    }

    @Inject
    lateinit var presenter: AccountSignUpPresenter<AccountFragmentMVPView>

    @Inject
    lateinit var uiRouter: UIRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // The presenter is set only after the inject call above, so attaching here would fail if
        // done earlier. Doing it in onCreate logs once per fragment creation, not per view
        // creation.
        presenter.onAttach(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view: View? = inflater.inflate(R.layout.fragment_account, container, false)

        // The !! needs a BaseActivity host at click time; otherwise the click throws instead of
        // navigating.
        view?.findViewById<Button>(R.id.btn_signup)?.setOnClickListener({ uiRouter.navToAccount(getBaseActivity()!!, Constants.ACCOUNT_SIGNUP) })

        view?.findViewById<TextView>(R.id.tv_signin)?.setOnClickListener({ uiRouter.navToAccount(getBaseActivity()!!, Constants.ACCOUNT_SIGNIN) })

        return view
    }
}
