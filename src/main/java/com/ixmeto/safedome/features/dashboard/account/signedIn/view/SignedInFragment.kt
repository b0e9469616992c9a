/*
 * Shows the signed-in account screen. It fills in the name, email and verification state from the
 * presenter's user data, and lets the user sign out or re-send the verification email. The
 * fragment is injected and attached to the presenter in onCreate, then passes button and text taps
 * to the presenter, which answers through the SignedInMVPView callbacks. Each callback runs its UI
 * work through runOnUiThread. During sign-out a progress dialog is kept in alertDialog, and either
 * the success or the error callback dismisses it; on success the sign-up fragment replaces this
 * one.
 */
package com.ixmeto.safedome.features.dashboard.account.signedIn.view

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cyvotia.authentication.model.enums.LogoutError
import com.cyvotia.authentication.model.enums.SendVerificationEmailError
import com.cyvotia.authentication.model.enums.SignupError
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInPresenter
import com.ixmeto.safedome.utils.extensions.replaceFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class SignedInFragment : BaseFragment(), SignedInMVPView {

    companion object {
        val TAG = SignedInFragment::class.java.simpleName
        fun newInstance(): SignedInFragment {
            return SignedInFragment()
        }
    }

    @Inject
    lateinit var presenter: SignedInPresenter<SignedInMVPView>

    /**
     * Holds the sign-out progress dialog so onSignOutError or onSignedOutSuccessfully can dismiss
     * it; stays null until the first sign-out is confirmed.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        presenter.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_signed_in, container, false)
        view?.findViewById<Button>(R.id.btn_signout)?.setOnClickListener {
            signOut()
        }

        // Tapping the status text re-sends the verification email; onUserVerified disables this
        // text once the account is verified, so taps take effect only while verification is
        // pending.
        view?.findViewById<TextView>(R.id.tv_account_status)?.setOnClickListener {
            presenter.reSendVerificationEmail()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the presenter has no user data, the name, email and status views keep their layout
        // defaults.
        presenter.getCopilotUserData()?.let {

            view!!.findViewById<TextView>(R.id.tv_fullname).text =
                it.firstName + " " + it.lastName

            view!!.findViewById<TextView>(R.id.tv_email).text = it.email

            onUserVerified(it.isAccountVerified)
        }
    }


    /**
     * Starts from the generic error title and message; only ConnectivityError switches to the
     * no-connectivity text, so any other error, including null, shows the generic one.
     */
    override fun onSignOutError(error: LogoutError?) {
        var errorTitle: String? = activity?.getString(R.string.bind_oops)
        var errorMsg: String? = activity?.getString(R.string.account_general_error)
        if (error == LogoutError.ConnectivityError) {
            errorTitle = activity?.getString(R.string.account_no_connectivity_title)
            errorMsg = activity?.getString(R.string.account_no_connectivity_content)
        }
        activity?.runOnUiThread {
            // Removes the progress dialog left open by signOut before the error dialog appears.
            alertDialog?.dismiss()
            AlertDialog.Builder(activity)
                .setTitle(errorTitle)
                .setMessage(errorMsg)
                .setNegativeButton(R.string.ok, null)
                .show()
        }
    }

    /**
     * Asks for confirmation first; only the OK button shows the progress dialog and starts
     * sign-out.
     */
    private fun signOut() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.account_signout_title)
            .setMessage(R.string.account_signout_content)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                // Non-cancelable progress dialog, dismissed once sign-out succeeds or fails
                alertDialog = AlertDialog.Builder(activity)
                    .setTitle(R.string.account_signing_out)
                    .setMessage(R.string.account_create_inprogress_content)
                    .setCancelable(false)
                    .show()

                // Handler() with no looper argument binds to the current thread's looper, which is
                // the main thread inside this click listener; the presenter call runs 500 ms after
                // the progress dialog appears.
                Handler().postDelayed({
                    presenter.signOutCopilot()
                }, 500)

            }
            .show()
    }

    /**
     * After the progress dialog is dismissed, the sign-up fragment takes over the dashboard
     * container.
     */
    override fun onSignedOutSuccessfully() {
        activity?.runOnUiThread {
            alertDialog?.dismiss()
            activity?.supportFragmentManager?.let {
                it.replaceFragment(
                    com.ixmeto.safedomeapp.R.id.dashboard_fragment_container,
                    AccountSignUpFragment.newInstance(),
                    AccountSignUpFragment.TAG!!
                )
            }
        }
    }

    override fun onVerificationEmailReSent() {

        // Defaults to an empty string, so the message can still be formatted when user data is
        // null.
        var email: String? = ""

        presenter.getCopilotUserData()?.let {
            email = it.email
        }

        activity?.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.account_email_sent_title)
                .setMessage(getString(R.string.account_email_sent_content, email))
                .setNegativeButton(R.string.ok, null)
                .show()
        }
    }

    override fun onVerificationReSendError(error: SendVerificationEmailError?) {
        // The error value is not used; every failure shows the same generic message.
        activity?.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.bind_oops)
                .setMessage(R.string.account_general_error)
                .setNegativeButton(R.string.ok, null)
                .show()
        }

    }

    /**
     * For example, true enables the status button, activates the status text, sets it to the
     * verified string and disables it. False does the reverse and leaves the text tappable for a
     * re-send.
     */
    override fun onUserVerified(accountVerified: Boolean) {
        activity?.runOnUiThread {
            view!!.findViewById<Button>(R.id.btn_account_status)?.isEnabled = accountVerified
            view!!.findViewById<TextView>(R.id.tv_account_status)?.isActivated =
                accountVerified

            if (accountVerified) {
                view!!.findViewById<TextView>(R.id.tv_account_status)?.text =
                    activity?.getString(R.string.account_verified)
                view!!.findViewById<TextView>(R.id.tv_account_status)?.isEnabled = false
            } else {
                view!!.findViewById<TextView>(R.id.tv_account_status)?.text =
                    activity?.getString(R.string.account_verification_pending)
                view!!.findViewById<TextView>(R.id.tv_account_status)?.isEnabled = true
            }
        }
    }
}
