/*
 * Hosts the sign-in or sign-up fragment in one screen, chosen by an integer extra that start()
 * puts in the launching intent. onCreate injects dependencies first, sets up a toolbar whose
 * dismiss icon acts as back, then adds the fragment. As HasSupportFragmentInjector it hands its
 * injector to hosted fragments, and it pairs a slide-up entry with a slide-down exit.
 */
package com.ixmeto.safedome.features.enrollUser.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInFragment
import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpFragment
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.replaceFragment
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class AccountActivity:BaseActivity(), HasSupportFragmentInjector{

    companion object {
        /**
         * Takes an Activity because overridePendingTransition needs one; type should be
         * Constants.ACCOUNT_SIGNIN or ACCOUNT_SIGNUP.
         */
        fun start(context: Activity, type:Int) {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra(Constants.ACCOUNT_TYPE, type)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_up_bottom,R.anim.slide_nothing)
        }

        var TAG = "AccountActivity"
            private set
    }

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment>  = fragmentDispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the fragment injector is ready when fragments
        // attach.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Defaults to -1 when the extra is absent; addFragment adds nothing for a value matching
        // neither constant.
        val accountType = intent.getIntExtra(Constants.ACCOUNT_TYPE, -1)

        setContentView(R.layout.activity_account)
        setStatusBarBgColor(ContextCompat.getColor(this,R.color.pale_grey_two), false)
        setSupportActionBar(findViewById<Toolbar>(R.id.account_toolbar))
        findViewById<Toolbar>(R.id.account_toolbar).setNavigationIcon(R.drawable.dismiss)
        findViewById<Toolbar>(R.id.account_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        addFragment(accountType)
        firebaseAnalytics.setCurrentScreen(this, TAG, null)
    }

    /**
     * supportActionBar is non-null only after setSupportActionBar in onCreate, so the title is set
     * only when called after that.
     */
    fun addFragment(type:Int){
        if (type == Constants.ACCOUNT_SIGNIN){
            supportActionBar?.title = getString(R.string.account_signin)
            supportFragmentManager.replaceFragment(R.id.fl_account_fgm_root, SignInFragment.newInstance(), SignInFragment.TAG)
        }else if (type == Constants.ACCOUNT_SIGNUP){
            supportActionBar?.title = getString(R.string.account_signup)
            supportFragmentManager.replaceFragment(R.id.fl_account_fgm_root, SignUpFragment.newInstance(), SignUpFragment.TAG)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so the slide-down animation mirrors the slide-up entry
        // from start().
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_down)
    }
}
