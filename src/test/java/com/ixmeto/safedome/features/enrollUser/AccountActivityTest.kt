package com.ixmeto.safedome.features.enrollUser

import android.widget.Button
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInFragment
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpFragment
import com.ixmeto.safedome.features.enrollUser.view.AccountActivity
import com.ixmeto.safedome.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {

    @Test
    fun signInOpensWithItsButtonOffUntilTheFieldsAreValid() {
        val activity = Screens.open<AccountActivity> { AccountActivity.start(it, Constants.ACCOUNT_SIGNIN) }
        assertEquals(activity.getString(R.string.account_signin), activity.supportActionBar!!.title)
        val view = activity.supportFragmentManager.findFragmentByTag(SignInFragment.TAG)!!.view!!
        assertFalse(view.findViewById<Button>(R.id.btn_signin).isEnabled)
    }

    @Test
    fun signUpOpensWithItsButtonOffUntilTheFieldsAreValid() {
        val activity = Screens.open<AccountActivity> { AccountActivity.start(it, Constants.ACCOUNT_SIGNUP) }
        assertEquals(activity.getString(R.string.account_signup), activity.supportActionBar!!.title)
        val view = activity.supportFragmentManager.findFragmentByTag(SignUpFragment.TAG)!!.view!!
        assertFalse(view.findViewById<Button>(R.id.btn_signup).isEnabled)
    }
}
