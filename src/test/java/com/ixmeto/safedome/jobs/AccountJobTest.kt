/*
 * Runs the account flows end to end through AppHost, which launches the app against its
 * replacement backend and lets the test click, pump and wait on the main thread. The first test
 * signs up from a first run and moves each field's check between invalid and valid input. It then
 * follows the terms links, verifies, resends the verification email and signs out. The second test
 * stores a linked card and signs in after a refused password and a password reset. It then waits
 * for the backend to associate and report the card. Helpers find the shown dialog, the view of the
 * account tab's fragment, and the hint colour that marks a finished field check.
 */
package com.ixmeto.safedome.jobs

import android.app.AlertDialog
import android.net.Uri
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInFragment
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.enrollUser.view.AccountActivity
import com.ixmeto.safedome.service.SafedomePeripheralService
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The account tab (Copilot on by the remote-config defaults): sign up with its field checks
 * and terms, the signed-in view with its verification state, resending the verification email,
 * sign out; sign in with a wrong password, reset the password, and the linked cards associated
 * through the backend after sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobTest {

    /**
     * Every AppHost call below runs inside the session that this rule provides for each test.
     */
    @get:Rule
    val host = AppHost.session()

    private val email = "ann@example.com"
    private val password = "Abc123" // the shortest the app accepts

    /**
     * Null when no dialog is showing or the dialog is not an android.app.AlertDialog, so waits on
     * it keep polling.
     */
    private fun shown(): ShadowAlertDialog? = (AppHost.dialog as? AlertDialog)?.let { shadowOf(it) }

    /** Waits for the alert dialog with that message, then closes it as the user does with OK. */
    private fun closeDialog(message: String) {
        // Waiting for the message first matters, because the dialog may appear only after
        // background work. A click made earlier would hit no dialog or an older one.
        AppHost.await("dialog \"$message\"") { shown()?.message == message }
        AppHost.clickDialog(AlertDialog.BUTTON_NEGATIVE)
    }

    /**
     * Gives whichever fragment fills the dashboard's container, so the same helper serves the
     * sign-up and signed-in views. It is null until that fragment has a view.
     */
    private fun accountTab(): View? = AppHost.top<DashboardActivity>().supportFragmentManager
        .findFragmentById(R.id.dashboard_fragment_container)?.view

    /** Types into a sign-up field and waits for its check (1 s after the last key): the hint turns red or back. */
    private fun type(field: Int, wrapper: Int, text: String, valid: Boolean) {
        AppHost.activity.findViewById<EditText>(field).setText(text)
        // The expected hint colour is resolved once: gray for a valid field, reddish pink for an
        // invalid one. The wait compares it with the default colour of the hint's colour state
        // list.
        val colour = ContextCompat.getColor(AppHost.app, if (valid) R.color.brand_gray_medium_75 else R.color.reddish_pink)
        // If the hint already has the expected colour, this wait passes at once without seeing a
        // check. That is why each field below first goes invalid and then valid, so every wait
        // sees a real change.
        AppHost.await("${AppHost.app.resources.getResourceEntryName(field)} checked") {
            AppHost.activity.findViewById<TextInputLayout>(wrapper).defaultHintTextColor?.defaultColor == colour
        }
    }

    @Test
    fun signUpWithItsChecksThenVerifyResendAndSignOut() {
        AppHost.launch()
        AppHost.click(R.id.btn_getstarted)
        // a first run opens the dashboard on the account tab, with nothing of the items tab
        val dashboard = AppHost.top<DashboardActivity>()
        // Position 2 is the account tab, as the title check on the next line confirms.
        assertEquals(2, dashboard.dashboard_tabs.selectedTabPosition)
        assertEquals(AppHost.app.getString(R.string.tab_account), dashboard.supportActionBar!!.title)
        assertNull(dashboard.findViewById(R.id.fl_dashboard_empty_items_root))
        AppHost.click(accountTab()!!.findViewById(R.id.btn_signup))
        val signUp = AppHost.top<AccountActivity>()
        val button = signUp.findViewById<TextView>(R.id.btn_signup)

        // Names made only of spaces count as invalid.
        type(R.id.et_firstname, R.id.firstnameWrapper, "  ", valid = false)
        type(R.id.et_firstname, R.id.firstnameWrapper, "Ann", valid = true)
        type(R.id.et_lastname, R.id.lastnameWrapper, " ", valid = false)
        type(R.id.et_lastname, R.id.lastnameWrapper, "Lee", valid = true)
        // An address without an @ is rejected.
        type(R.id.et_email, R.id.emailWrapper, "ann.example.com", valid = false)
        type(R.id.et_email, R.id.emailWrapper, email, valid = true)
        type(R.id.et_password, R.id.passwordWrapper, "secret12", valid = false) // no capital
        type(R.id.et_password, R.id.passwordWrapper, password, valid = true)
        // Four valid fields are not enough: the button stays off until the terms box is ticked
        // below.
        assertFalse(button.isEnabled)
        // the terms' links open the terms of use and the privacy policy
        val terms = signUp.findViewById<TextView>(R.id.tv_terms_conditions)
        val text = terms.text as Spanned
        // zip pairs the spans, in their order in the text, with the expected labels and URLs.
        // Extra spans beyond two would go unchecked, and fewer spans would check fewer links.
        for ((span, link) in text.getSpans(0, text.length, ClickableSpan::class.java)
                .zip(listOf("Terms of Use" to R.string.terms_landing_url, "Privacy Policy" to R.string.privacy_landing_url))) {
            assertEquals(link.first, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
            // Each link must send an intent out of the app whose data is the configured URL. The
            // test reads it from the last entry of AppHost.outside, then goes back to the sign-up
            // screen before the next span.
            span.onClick(terms)
            AppHost.pump()
            assertEquals(Uri.parse(AppHost.app.getString(link.second)), AppHost.outside.last().data)
            AppHost.back()
        }
        // The terms button toggles: the first click enables sign-up, the second disables it, and
        // the third leaves the terms ticked for the rest of the test.
        AppHost.click(R.id.btn_terms_conditions)
        assertTrue(button.isEnabled)
        AppHost.click(R.id.btn_terms_conditions)
        assertFalse(button.isEnabled)
        AppHost.click(R.id.btn_terms_conditions)
        // With the terms ticked, an invalid password alone turns the button off again, so the
        // button reflects all checks together.
        type(R.id.et_password, R.id.passwordWrapper, "Secret!2", valid = false) // not letters and digits only
        assertFalse(button.isEnabled)
        type(R.id.et_password, R.id.passwordWrapper, password, valid = true)
        AppHost.screenshot()

        AppHost.click(button)
        // The clock moves on 500 ms after the tap, before the wait. The same step follows each
        // account action in this file.
        AppHost.advance(500)
        AppHost.await("sign-up done") { AppHost.activity is DashboardActivity }
        // The backend's stored record shows that both names reached the server as typed.
        val user = AppHost.backend.getUser(email)
        assertEquals("Ann", user.getAsJsonObject("userDetails").get("firstName").asString)
        assertEquals("Lee", user.getAsJsonObject("userDetails").get("lastName").asString)

        // the signed-in view, verification pending: a tap on the status resends the email
        AppHost.await("signed-in view") { accountTab()?.findViewById<TextView>(R.id.tv_fullname)?.text?.toString() == "Ann Lee" }
        assertEquals(email, accountTab()!!.findViewById<TextView>(R.id.tv_email).text.toString())
        val status = accountTab()!!.findViewById<TextView>(R.id.tv_account_status)
        assertEquals(AppHost.app.getString(R.string.account_verification_pending), status.text.toString())
        AppHost.screenshot()
        AppHost.click(status)
        closeDialog("We sent a verification email to $email.")
        // The backend counts exactly one verification mail for this address, so a single tap sent
        // a single mail.
        assertEquals(1, AppHost.backend.getVerificationMailsSent(email))

        // verified by the mail's link: the tab shows it when shown again
        AppHost.backend.markEmailVerified(email)
        // Switching to tab 0 and back shows the account tab again. The wait below then looks for
        // the verified state on the tab shown afresh.
        AppHost.top<DashboardActivity>().dashboard_tabs.getTabAt(0)!!.select()
        AppHost.top<DashboardActivity>().dashboard_tabs.getTabAt(2)!!.select()
        AppHost.await("verified") {
            accountTab()?.findViewById<TextView>(R.id.tv_account_status)?.text?.toString() == AppHost.app.getString(R.string.account_verified)
        }
        // Once the account is verified, the status text is disabled and the status button is
        // enabled.
        assertFalse(accountTab()!!.findViewById<TextView>(R.id.tv_account_status).isEnabled)
        assertTrue(accountTab()!!.findViewById<TextView>(R.id.btn_account_status).isEnabled)

        AppHost.click(accountTab()!!.findViewById(R.id.btn_signout))
        // The sign-out dialog confirms with its positive button, unlike the dialogs closed with
        // closeDialog.
        AppHost.clickDialog(AlertDialog.BUTTON_POSITIVE)
        AppHost.advance(500)
        AppHost.await("signed out") {
            AppHost.top<DashboardActivity>().supportFragmentManager.findFragmentByTag(AccountSignUpFragment.TAG!!)?.view != null
        }
        // After sign-out the user record is kept but marked as signed out.
        assertFalse(Screens.dataManager.getCopilotUserData(email)!!.isSignedIn)
        assertEquals("the password is not kept on the phone", "", Screens.dataManager.getCopilotUserData(email)!!.password)
    }

    @Test
    fun signInAfterAWrongPasswordAndAResetAssociatesTheLinkedCards() {
        AppHost.backend.addUser(email, password, "Ann", "Lee")
        AppHost.backend.markEmailVerified(email)
        // what an earlier run left: a linked card, the first run over
        val mac = "C0:FF:EE:00:00:08"
        val data = Screens.dataManager
        data.insertSafedomeMonitor(SafedomeMonitorData(macAddress = mac, isLinked = true, name = "Wallet",
            type = "SAFEDOME_CLASSIC", firmwareversion = "1.2.0")).toBlocking().first()
        data.setFirstTime(false)
        data.setTotalMonitorsConnected(1)

        AppHost.launch()
        // The account tab is selected by hand. Unlike the first test, this launch is not relied on
        // to open on it.
        AppHost.top<DashboardActivity>().dashboard_tabs.getTabAt(2)!!.select()
        AppHost.pump()
        AppHost.click(accountTab()!!.findViewById(R.id.tv_signin))
        AppHost.top<AccountActivity>()
        AppHost.activity.findViewById<EditText>(R.id.et_email).setText(email)
        AppHost.activity.findViewById<EditText>(R.id.et_password).setText("Wrong123")
        // No hint colour is watched here; the test waits only for the sign-in button to enable
        // once both fields are filled.
        AppHost.await("sign-in button on") { AppHost.activity.findViewById<TextView>(R.id.btn_signin).isEnabled }
        AppHost.click(R.id.btn_signin)
        AppHost.advance(500)
        // The refusal is recognised by its title, and closeDialog then matches its content and
        // closes it.
        AppHost.await("sign-in refused") { shown()?.title == AppHost.app.getString(R.string.account_invalid_credentials_title) }
        closeDialog(AppHost.app.getString(R.string.account_invalid_credentials_content))

        AppHost.click(R.id.tv_forgot_password)
        closeDialog("We sent a link to reset your password to $email.")
        assertEquals(1, AppHost.backend.getPasswordResetMailsSent(email))

        AppHost.activity.findViewById<EditText>(R.id.et_password).setText(password)
        // 1100 ms covers the one-second check after the last key. The pump that follows lets the
        // check's result land before the click.
        Thread.sleep(1100) // the password's check
        AppHost.pump()
        AppHost.click(R.id.btn_signin)
        AppHost.advance(500)
        AppHost.await("signed in") { AppHost.activity is DashboardActivity }
        assertEquals("the password is not kept on the phone", "", Screens.dataManager.getCopilotUserData(email)!!.password)
        // Sign-in must have sent the service the associate action. The backend then sees the card
        // associated and a diagnostics record for it.
        assertTrue(AppHost.serviceIntents.any { it.action == SafedomePeripheralService.ACTION_S_ASSOCIATE_THING })
        AppHost.await("card associated") { AppHost.backend.isThingAssociated(mac) }
        AppHost.await("association reported") {
            // The record is matched by card id and by the start of its note text, exactly as the
            // text stands.
            AppHost.backend.diagnosticsRecords.any { it["card_id"] == mac && it["note"]!!.startsWith("Trigger thing connected event after singup") }
        }
        // The status is read from SignedInFragment found by its tag, so this wait also proves that
        // fragment now fills the tab.
        AppHost.await("signed-in view") {
            AppHost.top<DashboardActivity>().supportFragmentManager.findFragmentByTag(SignedInFragment.TAG)?.view
                ?.findViewById<TextView>(R.id.tv_account_status)?.text?.toString() == AppHost.app.getString(R.string.account_verified)
        }
    }
}
