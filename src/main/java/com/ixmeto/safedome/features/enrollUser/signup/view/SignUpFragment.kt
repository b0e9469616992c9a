/*
 * Builds the sign-up screen: it validates the first name, last name, email and password as the
 * user types, and it enables the sign-up button only when all four are valid and the terms button
 * is selected. Each text field runs its own RxJava pipeline: debounce, validate, store the trimmed
 * value, push a Boolean into a PublishSubject, and recolor the field's hint. Chained combineLatest
 * calls fold those subjects and the terms subject into the button's enabled state. The validation
 * pipelines are built in onViewCreated and put into one CompositeDisposable, which onDestroyView
 * clears. Submitting calls the presenter, and the presenter reports back through onSignUpSuccess
 * or onSignUpError, which close the progress dialog.
 */
package com.ixmeto.safedome.features.enrollUser.signup.view

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvotia.authentication.model.enums.SignupError
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInFragment
import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpPresenter
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.replaceFragment
import com.ixmeto.safedome.utils.helper.UIRouter
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SignUpFragment : BaseFragment(), SignUpMVPView {

    @Inject
    lateinit var presenter: SignUpPresenter<SignUpMVPView>
    @Inject
    lateinit var uiRouter: UIRouter

    private var alertDialog: android.app.AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that presenter and uiRouter are set before any
        // lifecycle code can use them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Attaches this view to the presenter, which later reports the sign-up outcome through
        // onSignUpSuccess and onSignUpError.
        presenter.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_singup, container, false)

        // The view is inflated just above, so the null-safe calls only guard against a missing
        // view id.
        view?.findViewById<TextView>(R.id.tv_signin)?.apply {
            setOnClickListener { onSingInViewClicked() }
        }

        view?.findViewById<Button>(R.id.btn_terms_conditions)?.apply {
            setOnClickListener {
                // Emits the state the button is about to have, and then flips isSelected. A button
                // that is not selected sends true and becomes selected.
                isTermsAcceptedObservable.onNext(it.isSelected.not())
                it.isSelected = it.isSelected.not()
            }

        }

        view?.findViewById<Button>(R.id.btn_signup)?.apply {
            setOnClickListener { signup() }

        }

        return view
    }

    /**
     * Trims each value and passes it on only if it fully matches Constants.PASSWORD_PATTERN. When
     * the filter removes the value, singleOrError raises NoSuchElementException, which is turned
     * into an error that ends the stream until retryWhenError resubscribes.
     */
    private val verifyPasswordPattern: ObservableTransformer<String, String> = ObservableTransformer { input ->
        input.flatMap {
            Observable.just(it)
                .map(String::trim)
                .filter {
                    Constants.PASSWORD_PATTERN.matcher(it).matches()
                }
                .singleOrError().onErrorResumeNext { t: Throwable ->
                    when (t) {
                        is NoSuchElementException -> Single.error(Exception("Password do not meet the requirements"))
                        else -> Single.error(t)
                    }
                }
                .toObservable()
        }
    }

    /**
     * Same shape as the password check, but uses the Android email address pattern. switchMap and
     * flatMap act the same here, because the inner Observable.just chain finishes synchronously.
     */
    private val verifyEmailPattern: ObservableTransformer<String, String> = ObservableTransformer { input ->
        input.switchMap {
            Observable.just(it)
                .map(String::trim)
                .filter { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
                .singleOrError().onErrorResumeNext { t: Throwable ->
                    when (t) {
                        is NoSuchElementException -> Single.error(Exception("Email not valid"))
                        else -> Single.error(t)
                    }
                }
                .toObservable()
        }
    }

    /**
     * A name is valid when it is non-empty after trimming. For example, "  " trims to "", the
     * filter drops it, and the stream errors with "Enter a valid name".
     */
    private val verifyNamePattern: ObservableTransformer<String, String> = ObservableTransformer { input ->
        input.switchMap {
            Observable.just(it)
                .map(String::trim)
                .filter {
                    it.length > 0
                }
                .singleOrError().onErrorResumeNext { t: Throwable ->
                    when (t) {
                        is NoSuchElementException -> Single.error(Exception("Enter a valid name"))
                        else -> Single.error(t)
                    }
                }
                .toObservable()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pipelines call view!!, so they must be built here, after the view exists, and not in
        // onCreate.
        setupUi()
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the composite usable, so a recreated view can add
        // its new subscriptions to it.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * These subjects carry each field's current validity and the terms toggle state into the
     * combineLatest chain in setupUi.
     */
    private var isFirstNameObservable: PublishSubject<Boolean> = PublishSubject.create()
    private var isLastNameObservable: PublishSubject<Boolean> = PublishSubject.create()
    private var isEmailObservable: PublishSubject<Boolean> = PublishSubject.create()
    private var isPasswordObservable: PublishSubject<Boolean> = PublishSubject.create()
    private var isTermsAcceptedObservable: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Each of these holds the last trimmed value that passed validation, starting empty. A later
     * invalid edit leaves the old value here, but then the button is disabled.
     */
    private var email: String = ""
    private var password: String = ""
    private var firstName: String = ""
    private var lastName: String = ""
    /**
     * Holds every setupUi subscription so onDestroyView can release them together.
     */
    private val disposables = CompositeDisposable()

    private fun setupUi() {
        // skipInitialValue ignores the text already present when subscribing. The debounce waits
        // until typing pauses for one second. observeOn moves the validation result back to the
        // main thread before the view is touched.
        RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_firstname))
            .skipInitialValue()
            .map { v ->
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.firstnameWrapper)
                wrapper.error = null
                // Marks the field invalid on every keystroke, so the button turns off at once and
                // stays off until the debounced check succeeds.
                isFirstNameObservable.onNext(false)
                v.view().text.toString()
            }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(verifyNamePattern)
            .compose(retryWhenError {
                // Runs for each failed check. The error message is ignored, and the hint turns
                // reddish pink. The resubscribe that follows watches the field again.
                isFirstNameObservable.onNext(false)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.firstnameWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.reddish_pink)
            })
            .subscribe({
                // Stores the trimmed value, marks the field valid and restores the normal hint
                // color. The empty error handler is never reached in practice, because
                // retryWhenError turns every error into a resubscribe.
                it?.let { firstName = it }
                isFirstNameObservable.onNext(true)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.firstnameWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.brand_gray_medium_75)
            }, {}).let { disposables.add(it) }

        // Same pipeline as the first name, bound to the last name field and its wrapper.
        RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_lastname))
            .skipInitialValue()
            .map { v ->
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.lastnameWrapper)
                wrapper.error = null
                isLastNameObservable.onNext(false)
                v.view().text.toString()
            }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(verifyNamePattern)
            .compose(retryWhenError {
                isLastNameObservable.onNext(false)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.lastnameWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.reddish_pink)
            })
            .subscribe({
                it?.let { lastName = it }
                isLastNameObservable.onNext(true)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.lastnameWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.brand_gray_medium_75)
            }, {}).let { disposables.add(it) }

        // Same pipeline, using the email pattern and the email wrapper.
        RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_email))
            .skipInitialValue()
            .map { v ->
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.emailWrapper)
                wrapper.error = null
                isEmailObservable.onNext(false)
                v.view().text.toString()
            }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(verifyEmailPattern)
            .compose(retryWhenError {
                isEmailObservable.onNext(false)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.emailWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.reddish_pink)
               }).subscribe({
                it?.let { email = it }
                isEmailObservable.onNext(true)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.emailWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.brand_gray_medium_75)
            }, {}).let { disposables.add(it) }

        // Password pipeline. Unlike the other fields, its map step does not clear the wrapper
        // error.
        RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_password))
            .skipInitialValue()
            .map { v ->
                isPasswordObservable.onNext(false)
                v.view().text.toString()
            }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(verifyPasswordPattern)
            .compose(retryWhenError {
                isPasswordObservable.onNext(false)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.passwordWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.reddish_pink)
            })
            .subscribe({
                it?.let { password = it }
                isPasswordObservable.onNext(true)
                val wrapper = view!!.findViewById<TextInputLayout>(R.id.passwordWrapper)
                wrapper.defaultHintTextColor =
                    ContextCompat.getColorStateList(activity?.baseContext!!, R.color.brand_gray_medium_75)


            }, {}).let { disposables.add(it) }

        // combineLatest emits only after both subjects have emitted at least once. So the sign-up
        // button keeps its layout state until every field has been edited and the terms button
        // has been tapped.
        val checkNames = Observable.combineLatest(
            isFirstNameObservable,
            isLastNameObservable,
            BiFunction<Boolean, Boolean, Boolean> { fname, lname ->
                return@BiFunction fname and lname
            }
        )


        // True only when both email and password are currently valid.
        val checkEmailPassword = Observable.combineLatest(
            isEmailObservable,
            isPasswordObservable,
            BiFunction<Boolean, Boolean, Boolean> { email,
                                                    password ->
                return@BiFunction email and password
            }
        )
        // True only when both names and both credentials are valid.
        val checkUserCredentials = Observable.combineLatest(
            checkNames,
            checkEmailPassword,
            BiFunction<Boolean, Boolean, Boolean> { namevals, passwordVals ->
                return@BiFunction namevals and passwordVals
            }
        )

        // Adds the terms toggle. For example, four valid fields with terms selected gives true,
        // and a later keystroke in email sends false through this chain and disables the button.
        val checkFormValidations = Observable.combineLatest(
            checkUserCredentials,
            isTermsAcceptedObservable,
            BiFunction<Boolean, Boolean, Boolean> { formvalid, termas ->
                return@BiFunction formvalid and termas
            }
        )
        // Every combined result sets the sign-up button's enabled state.
        checkFormValidations.subscribe({
            it?.let {
                val btnEnable: Boolean = it
                view!!.findViewById<Button>(R.id.btn_signup).isEnabled = btnEnable
            }
        }, {}).let { disposables.add(it) }
        setupTermsAndConditions()
    }

    private fun onSingInViewClicked() {
        // Swaps this screen for the sign-in fragment in the account container, tagged with
        // SignInFragment.TAG.
        activity?.supportFragmentManager?.replaceFragment(R.id.fl_account_fgm_root, SignInFragment.newInstance(), SignInFragment.TAG)
    }


    // Reports each error and resubscribes so the field keeps being validated
    private fun retryWhenError(onError: (error: Throwable) -> Unit): ObservableTransformer<String, String> {
        // retryWhen resubscribes to the whole upstream chain, including the text event source,
        // each time the errors flatMap emits. The callback runs before each resubscribe.
        return ObservableTransformer { observable ->
            observable.retryWhen { errors ->
                errors.flatMap { error ->
                    onError(error)
                    // The emitted value is only a resubscribe signal, and its content is never
                    // used.
                    Observable.just("")
                }
            }
        }
    }

    override fun onSignUpSuccess() {
        // Posts to the UI thread so the dialog and navigation are touched on the main thread,
        // whichever thread the presenter uses to call back.
        activity?.runOnUiThread(Runnable {
            alertDialog?.dismiss()
            if (presenter.isMonitorLinked()) {
                Log.d(TAG, "send event to serivce to assocaite all the linked monitors")
                // Asks the peripheral service to associate linked monitors. The second argument is
                // passed as an empty string.
                baseActivity?.startPeripheralService(SafedomePeripheralService.ACTION_S_ASSOCIATE_THING, "")

            }else{
                Log.d(TAG, "No monitors linked yet")
            }
            // Leaves the sign-up screen once the outcome is handled.
            baseActivity?.onBackPressed()

        })
    }

    override fun onSignUpError(error: SignupError) {

        // Defaults to the general error text. Only ConnectivityError replaces it, and any other
        // SignupError keeps these defaults.
        var errorTitle = activity?.getString(R.string.bind_oops)
        var errorMsg = activity?.getString(R.string.account_general_error)
        when (error) {
            SignupError.ConnectivityError -> {
                errorTitle = activity?.getString(R.string.account_no_connectivity_title)
                errorMsg = activity?.getString(R.string.account_no_connectivity_content)
            }
        }
        // The strings are resolved before posting, and the progress dialog is closed before the
        // error dialog opens.
        activity?.runOnUiThread {
            alertDialog?.dismiss()
            AlertDialog.Builder(activity)
                .setTitle(errorTitle).setMessage(errorMsg)
                .setNegativeButton(R.string.ok, null).show()
        }
    }

    private fun signup() {
        // Handler() binds to the calling thread's looper, which is the main thread here because
        // this runs from a click listener. The presenter call waits 500 ms and uses the last
        // values that passed validation.
        Handler().postDelayed(Runnable {
            presenter.userSignUp(email, password, firstName, lastName)
        }, 500)

        // Shown at once and made non-cancelable. The callbacks dismiss it through alertDialog.
        alertDialog = AlertDialog.Builder(activity)
            .setTitle(R.string.account_create_inprogress_title)
            .setMessage(R.string.account_create_inprogress_content)
            .setCancelable(false).show()
    }


    companion object {
        /**
         * Log tag used in onSignUpSuccess.
         */
        val TAG: String = "SignUpFragment"
        fun newInstance() = SignUpFragment()
    }


    private fun setupTermsAndConditions() {
        // Joins the four parts with single spaces. The span offsets below depend on exactly this
        // order and spacing.
        val str = SpannableString(getString(R.string.account_terms_conditions_partone) + " " +
                getString(R.string.account_terms_conditions_parttwo) + " " +
                getString(R.string.account_terms_conditions_partthree) + " " +
                getString(R.string.account_terms_conditions_partfour))

        val termSpanClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                baseActivity?.gotoWebView(view!!, getString(R.string.terms_landing_url))
            }
        }

        val privacySpanClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                baseActivity?.gotoWebView(view!!, getString(R.string.privacy_landing_url))
            }
        }

        // The offsets skip the spaces. If the parts have lengths 10, 8, 3 and 14, terms spans 11
        // to 19, privacy spans 19+3+2=24 to 38, and 38 is the full text length.
        val starTerms: Int = getString(R.string.account_terms_conditions_partone).length + 1
        val endTerms: Int = starTerms + getString(R.string.account_terms_conditions_parttwo).length
        val startPrivacy: Int = endTerms + getString(R.string.account_terms_conditions_partthree).length + 2
        val endPrivacy: Int = startPrivacy + getString(R.string.account_terms_conditions_partfour).length

        str.setSpan(termSpanClick, starTerms, endTerms, 0)
        str.setSpan(privacySpanClick, startPrivacy, endPrivacy, 0)

        // Colors both link ranges black. This is skipped when the fragment has no activity.
        activity?.let {
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(it, R.color.black)), starTerms, endTerms, 0)
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(it, R.color.black)), startPrivacy, endPrivacy, 0)
        }
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        view!!.findViewById<TextView>(R.id.tv_terms_conditions).setMovementMethod(LinkMovementMethod.getInstance())
        view!!.findViewById<TextView>(R.id.tv_terms_conditions).setText(str, TextView.BufferType.SPANNABLE)
        view!!.findViewById<TextView>(R.id.tv_terms_conditions).isSelected = true
        // A transparent highlight hides the colored flash that appears on a span when it is
        // tapped.
        view!!.findViewById<TextView>(R.id.tv_terms_conditions).highlightColor = Color.TRANSPARENT
    }
}
