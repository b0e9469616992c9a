/*
 * Runs the sign-in screen. As the user types, it checks the email and password, enables the
 * sign-in button only when both are valid, and passes the stored credentials to the injected
 * presenter, which reports back through the SignInMVPView callbacks. Each field's text changes go
 * through an RxBinding stream: the stream waits for one second without a change, checks the text
 * against a pattern, and resubscribes after a failure. Each result is pushed into one of two
 * subjects, which are combined to drive the button. The presenter must be injected in onCreate
 * before any use, and the stream subscriptions are cleared in onDestroyView.
 */
package com.ixmeto.safedome.features.enrollUser.signin.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.cyvotia.authentication.model.enums.LoginError
import com.cyvotia.authentication.model.enums.ResetPasswordError
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInPresenter
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpFragment
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.replaceFragment

import dagger.android.support.AndroidSupportInjection

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_signin.*

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SignInFragment : BaseFragment(), SignInMVPView {

    @Inject
    lateinit var presenter: SignInPresenter<SignInMVPView>
    private var alertDialog: AlertDialog? = null
    private val disposables = CompositeDisposable()
    /**
     * PublishSubject only reaches current subscribers, and the combined stream in setupUi emits
     * nothing until both subjects have emitted once, so btn_signin keeps its layout state until
     * both fields have been checked.
     */
    private var isEmailObservable = PublishSubject.create<Boolean>()
    private var isPasswordObservable = PublishSubject.create<Boolean>()

    companion object {
        val TAG = "SignInFragment"
        fun newInstance() = SignInFragment()
    }

    /**
     * Holds only the last trimmed value that passed verifyEmailPattern; a later invalid entry does
     * not clear it, so signIn and resetPassword use the last valid address.
     */
    private var email: String = ""
    private var password: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit presenter is set when onAttach
        // runs two lines later.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        presenter.onAttach(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView: View? = inflater?.inflate(R.layout.fragment_signin, container, false)

        mView?.let { view ->
            val tvSignUp = view.findViewById(R.id.tv_signup) as TextView?
            tvSignUp?.setOnClickListener {
                this.onSignUpViewClicked()
            }
            val signIn = view.findViewById(R.id.btn_signin) as Button?
            signIn?.setOnClickListener {
                this.signIn()
            }
            val forgotPassword = view.findViewById(R.id.tv_forgot_password) as TextView?
            forgotPassword?.setOnClickListener {
                resetPassword()
            }
        }

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
    }

    override fun onDestroyView() {
        // clear rather than dispose leaves the composite usable, so setupUi can add new
        // subscriptions if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    // Reports each error through onError and resubscribes to the source
    private fun retryWhenError(onError: (Throwable) -> Unit): ObservableTransformer<String, String> =
            ObservableTransformer { observable ->
                observable.retryWhen { errors ->
                    errors.flatMap { error ->
                        onError(error)
                        // The item only tells retryWhen to resubscribe upstream; its content is
                        // never read. Because resubscription reaches RxTextView again,
                        // skipInitialValue drops the current text and validation resumes on the
                        // next edit.
                        Observable.just("")
                    }
                }
            }


    private val verifyEmailPattern: ObservableTransformer<String, String> =
            ObservableTransformer { observable ->
                observable.switchMap { s ->
                    Observable.just(s)
                            .map { it.trim() }
                            .filter { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
                            .singleOrError()
                            .onErrorResumeNext {
                                // The inner when has only an else branch, so every empty result
                                // becomes the same "Email not valid" error. That error ends the
                                // outer stream and is handled by retryWhenError. Any other error
                                // is passed through unchanged.
                                when (it) {
                                    is NoSuchElementException -> when (s) {
                                        else -> {
                                            Single.error(Exception("Email not valid"))
                                        }
                                    }
                                    else -> Single.error(it)
                                }
                            }
                            .toObservable()

                }
            }

    /**
     * Works like verifyEmailPattern but with Constants.PASSWORD_PATTERN. The inner Observable.just
     * completes synchronously, so flatMap keeps the input order just as switchMap would.
     */
    private val verifyPasswordPattern: ObservableTransformer<String, String> =
            ObservableTransformer { observable ->
                observable.flatMap { pwd ->
                    Observable.just(pwd)
                            .map {  s -> s.trim() }
                            .filter {  s -> Constants.PASSWORD_PATTERN.matcher(s).matches() }
                            .singleOrError()
                            .onErrorResumeNext {
                                when (it) {
                                    is NoSuchElementException -> when (pwd) {
                                        else -> {
                                            Single.error(Exception("Password do not meet the requirements"))
                                        }
                                    }
                                    else -> Single.error(it)
                                }
                            }
                            .toObservable()
                }
            }

    private fun setupUi() {
        // Each keystroke first clears the wrapper's error. Only text that stays unchanged for one
        // second is checked: typing "a", "ab", "abc" quickly checks only "abc".
        disposables.add(RxTextView.afterTextChangeEvents(et_email)
                .skipInitialValue()
                .map {
                    emailWarapper.setError(null)
                    it.view().text.toString()
                }
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(verifyEmailPattern)
                .compose(retryWhenError {
                    // On invalid input, the email subject reports false, which disables the button
                    // through combineLatest, and the hint is tinted reddish_pink.
                    isEmailObservable.onNext(false)
                    emailWarapper.setDefaultHintTextColor(ContextCompat.getColorStateList(activity!!.baseContext, R.color.reddish_pink))
                })
                .subscribe({
                    // Stores the trimmed, validated email and restores the normal hint color. The
                    // empty error handler never runs, because retryWhenError absorbs errors from
                    // upstream.
                    if (it != null) this.email = it
                    isEmailObservable.onNext(true)
                    emailWarapper.setDefaultHintTextColor(ContextCompat.getColorStateList(activity!!.baseContext, R.color.brand_gray_medium_75))
                }) {

                })


        // Same pipeline as the email field, with verifyPasswordPattern, the password subject and
        // passwordWrapper.
        disposables.add(RxTextView.afterTextChangeEvents(et_password)
                .skipInitialValue()
                .map {
                   passwordWrapper.setError(null)
                    it.view().text.toString()
                }
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(verifyPasswordPattern)
                .compose(retryWhenError {
                    isPasswordObservable.onNext(false)
                    passwordWrapper.setDefaultHintTextColor(ContextCompat.getColorStateList(activity!!.baseContext, R.color.reddish_pink))
                })
                .subscribe({
                        if (it != null) this.password = it
                        isPasswordObservable.onNext(true)
                        passwordWrapper.setDefaultHintTextColor(ContextCompat.getColorStateList(activity!!.baseContext, R.color.brand_gray_medium_75))
                  }) { })

        // Emits true only when the latest value of both subjects is true. One valid field and one
        // invalid field keeps the button disabled.
        disposables.add(Observables.combineLatest(isEmailObservable, isPasswordObservable, { isEmailValid, isPasswordValid ->
            return@combineLatest isEmailValid && isPasswordValid
        }).subscribe({
            it?.let { btn_signin.isEnabled = it }
        }, {}))

    }

    /**
     * Shows a non-cancelable progress dialog at once. Only onSignInsuccess or onSignInError
     * dismiss it.
     */
    private fun signIn() {

        // Sign in after a short delay
        Handler().postDelayed({
            // The lambda reads email and password when it runs, 500 ms after the tap, on the
            // looper of the thread that called signIn.
            presenter.userSignIn(email, password)
        }, 500)

        alertDialog = AlertDialog.Builder(activity as Context)
                .setTitle(R.string.account_signin_title)
                .setMessage(R.string.account_create_inprogress_content)
                .setCancelable(false)
                .show()
    }

    private fun onSignUpViewClicked() {
        // Swaps in SignUpFragment inside fl_account_fgm_root. Nothing happens if the fragment has
        // no activity.
        activity?.supportFragmentManager?.let { it.replaceFragment(R.id.fl_account_fgm_root, SignUpFragment.newInstance(), SignUpFragment.TAG) }
    }

    /**
     * The body runs through runOnUiThread, so the presenter may call this from any thread. Nothing
     * is shown if the activity is gone.
     */
    override fun onSignInsuccess() {
        activity?.runOnUiThread {
            alertDialog?.dismiss()
            // Only when the presenter reports a linked monitor is the peripheral service started
            // with ACTION_S_ASSOCIATE_THING. In both cases the screen then closes with
            // onBackPressed.
            if (presenter.isMonitorLinked()) {
                Log.d(TAG, "send event to serivce to assocaite all the linked monitors during signout period")
                baseActivity?.startPeripheralService(SafedomePeripheralService.ACTION_S_ASSOCIATE_THING, "")
            } else {
                Log.d(TAG, "No monitors linked yet")
            }
            baseActivity?.onBackPressed()
        }
    }


    /**
     * Starts from the invalid-credentials texts and replaces them only for ConnectivityError and
     * GeneralError; any other LoginError keeps the defaults. The strings are resolved on the
     * calling thread before the dialog is posted.
     */
    override fun onSignInError(error: LoginError) {
        var errorTitle: String? = activity?.getString(R.string.account_invalid_credentials_title)
        var errorMsg: String? = activity?.getString(R.string.account_invalid_credentials_content)

        when (error) {
            LoginError.ConnectivityError -> {
                errorTitle = activity?.getString(R.string.account_no_connectivity_title)
                errorMsg = activity?.getString(R.string.account_no_connectivity_content)
            }
            LoginError.GeneralError -> {
                errorTitle = activity?.getString(R.string.bind_oops)
                errorMsg = activity?.getString(R.string.account_general_error)
            }
        }



        activity?.runOnUiThread {
            // Dismisses the progress dialog from signIn before showing the error, so the two
            // dialogs never stay open together.
            alertDialog?.dismiss()
            AlertDialog.Builder(activity as Context)
                    .setTitle(errorTitle)
                    .setMessage(errorMsg)
                    .setNegativeButton(R.string.ok, null)
                    .show()
        }
    }


    private fun resetPassword() {
        // email is non-empty only after some entry has passed validation, so a reset is requested
        // only for an address that once matched EMAIL_ADDRESS. Otherwise the user is asked to
        // provide one.
        if (email.length > 0) {
            presenter.resetPassword(email = email)
        } else {
            AlertDialog.Builder(activity as Context)
                    .setTitle(R.string.account_reset_provide_email)
                    .setNegativeButton(R.string.ok, null)
                    .show()
        }
    }

    override fun onResetPasswordSuccess() {
        val title = R.string.account_reset_password_title
        // The stored email is inserted into the message text so the dialog names the address the
        // reset was sent to.
        var msg = getString(R.string.account_reset_password_content, email)
        activity?.runOnUiThread {
            AlertDialog.Builder(activity as Context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(R.string.ok, null)
                    .show()
        }
    }

    override fun onResetPasswordError(error: ResetPasswordError) {
        val title = R.string.account_reset_password_title
        var msg = ""

        when (error) {
            // Groups the four handled errors into two messages: connectivity and general failures
            // share the general text, and unverified or invalid-parameter cases share the
            // invalid-email text.
            ResetPasswordError.GeneralError, ResetPasswordError.ConnectivityError -> msg = getString(R.string.account_general_error)
            ResetPasswordError.EmailIsNotVerified, ResetPasswordError.InvalidParameters -> msg = getString(R.string.account_reset_provide_email_invalid)
        }

        activity?.runOnUiThread {
            AlertDialog.Builder(activity as Context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(R.string.ok, null)
                    .show()
        }
    }

}
