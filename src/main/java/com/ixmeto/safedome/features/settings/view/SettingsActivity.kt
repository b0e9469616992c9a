/*
 * Shows one settings screen, picked by an integer extra. start puts the type into the intent, and
 * onCreate reads it back, sets up the toolbar and passes the type to addFragment, which chooses
 * the fragment and the title. Dagger injects this activity, which then gives fragments their
 * injector through supportFragmentInjector. Entering and leaving use paired slide animations.
 */
package com.ixmeto.safedome.features.settings.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundFragment
import com.ixmeto.safedome.features.settings.contactus.view.ContactusFragment
import com.ixmeto.safedome.features.settings.introVideo.view.IntroVideoFragment
import com.ixmeto.safedome.features.settings.maps.view.MapsFragment
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.replaceFragment

import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

class SettingsActivity : BaseActivity(), HasSupportFragmentInjector {

    /**
     * Fragments hosted here get their dependencies from this injector, which
     * supportFragmentInjector returns.
     */
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are ready if fragments
        // restored by the superclass look them up.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // A missing extra gives -1, which matches no case in addFragment, so the screen shows the
        // toolbar but no fragment.
        var settingsType: Int = intent.getIntExtra(Constants.SETTINGS_TYPE, -1)

        setContentView(R.layout.activity_settings)

        setStatusBarBgColor(ContextCompat.getColor(this, R.color.pale_grey_two), false)

        // The intro video runs without an app bar, and addFragment puts its fragment into
        // fl_settings_root_view, not the frame under the toolbar.
        if (settingsType == Constants.SETTINGS_WATCH_INTROVIDEO) {
            var appBarLayout: AppBarLayout = findViewById(R.id.settings_appbar)
            appBarLayout.visibility = View.GONE
        } else {
            // Only this branch installs the toolbar as the action bar, and addFragment needs that
            // to show a title. The back arrow calls onBackPressed, so the exit animation plays
            // here too.
            setSupportActionBar(findViewById<Toolbar>(R.id.settings_toolbar))
            findViewById<Toolbar>(R.id.settings_toolbar).setNavigationIcon(R.drawable.icon_arrow_back)
            findViewById<Toolbar>(R.id.settings_toolbar).setNavigationOnClickListener { onBackPressed() }
        }

        // This must follow setContentView, because both target containers come from that layout.
        addFragment(settingsType)

        firebaseAnalytics.setCurrentScreen(this, TAG, null /* class override */)
    }

    fun addFragment(settingsType: Int) {
        // Each case sets the title and then places its fragment. The ?. call skips the title when
        // no action bar was installed, and an unknown type leaves the container empty.
        when (settingsType) {
            Constants.SETTINGS_ALERTS_SOUND -> {
                supportActionBar?.title = getString(R.string.settings_alerts_title)
                supportFragmentManager.replaceFragment(R.id.fl_settings_fgm_root,AlertSoundFragment.newInstance(),AlertSoundFragment.TAG)
            }

            Constants.SETTINGS_CONTACTUS -> {
                supportActionBar?.title = getString(R.string.settings_contactus)
                supportFragmentManager.replaceFragment(R.id.fl_settings_fgm_root,ContactusFragment.newInstance(),ContactusFragment.TAG)
            }
            Constants.SETTINGS_MAP -> {
                supportActionBar?.title = getString(R.string.settings_maps)
                supportFragmentManager.replaceFragment(R.id.fl_settings_fgm_root,MapsFragment.newInstance(),MapsFragment.TAG)
            }
            Constants.SETTINGS_WATCH_INTROVIDEO ->{
                supportFragmentManager.replaceFragment(R.id.fl_settings_root_view,IntroVideoFragment.newInstance(),IntroVideoFragment.TAG)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reverses the slides used by start, so this screen leaves to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    companion object {
        val TAG: String = "SettingsActivity"

        fun start(context: Activity, type: Int) {
            val intent = Intent(context, SettingsActivity::class.java).putExtra(Constants.SETTINGS_TYPE, type)
            context.startActivity(intent)
            // This must follow startActivity to apply to that transition. The new screen slides in
            // from the right.
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
