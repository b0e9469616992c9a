/*
 * Hosts the enrollment flow, showing either a permissions screen or a binding screen in the single
 * container fl_enrollment_root. onCreate injects dependencies and then calls startenrollment,
 * which picks the screen from the result of permissionsGranted() and the data manager's
 * pending-bind flag. onBackPressed starts a background query of linked monitors and then lets each
 * BaseFragment child handle back before the activity pops or finishes. createPermissionsRationale
 * returns a callback that explains the missing permissions in a dialog and can open the app's
 * settings page.
 */
package com.ixmeto.safedome.features.enrollment.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log

import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragment
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment
import com.ixmeto.safedome.features.enrollment.permissions.view.PermissionsFragment
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.extensions.addFragment
import com.ixmeto.safedome.utils.extensions.removeFragment
import com.ixmeto.safedome.utils.extensions.replaceFragment
import com.ixmeto.safedome.utils.system.SystemUtils

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class EnrollmentActivity : BaseActivity(), HasSupportFragmentInjector {

    /**
     * Returned by supportFragmentInjector so that fragments hosted here can be injected through
     * Dagger.
     */
    @Inject internal lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? = fragmentDispatchingAndroidInjector

    @Inject lateinit var dataManager: DataManager

    companion object {
        val TAG: String = ("EnrollmentActivity")
        /**
         * overridePendingTransition is called after startActivity so that the slide animation
         * applies to this launch.
         */
        fun start(context: Activity) {
            val intent = Intent(context, EnrollmentActivity::class.java)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected fields are already set when fragments
        // restored by super.onCreate ask for injection.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enrollment)
        setStatusBarBgColor(ContextCompat.getColor(this, R.color.pale_grey_two), false)
        startenrollment()
        firebaseAnalytics.setCurrentScreen(this, TAG, null)
    }

    fun startenrollment() {
        // The permissions screen is shown only when permissions are missing and no monitor bind is
        // pending; in every other case BindFragment replaces the container. For example, missing
        // permissions with a pending bind still lead to BindFragment.
        if(!permissionsGranted() && !dataManager.isMonitorBindPending()) {

            //Monitor bind not initiated
            if (supportFragmentManager?.findFragmentByTag(PermissionsFragment.TAG) != null) {
                supportFragmentManager?.let {
                    it.removeFragment(PermissionsFragment.TAG)
                }
            }

            //Remove bind failed fragment if it showing
            if (supportFragmentManager?.findFragmentByTag(BindFailedFragment.TAG) != null) {
                supportFragmentManager?.let {
                    it.removeFragment(BindFailedFragment.TAG)
                }
            }

            //Add permissions fragment
            supportFragmentManager.addFragment(com.ixmeto.safedomeapp.R.id.fl_enrollment_root, PermissionsFragment.Companion.newInstance(), PermissionsFragment.TAG)
        } else {
            supportFragmentManager.replaceFragment(com.ixmeto.safedomeapp.R.id.fl_enrollment_root, BindFragment.Companion.newInstance(), BindFragment.TAG)
        }
    }

    override fun onBackPressed() {

        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments


        // The monitor query runs on the io scheduler and its result arrives on the main thread,
        // possibly after the loop below has already finished the activity. An empty list stops the
        // peripheral service; errors are only logged.
        dataManager.fetchLinkedMonitors_().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    if(it.size == 0) {
                        startPeripheralService(SafedomePeripheralService.ACTION_S_STOP_SERVICE, "")
                        Log.d(TAG, "Stop safedomeservice as no monitors connected")
                    }
                }, Consumer {
                    Log.d(TAG, "fetchLinkedMonitors_ failed")
                })



        // Each BaseFragment is asked to handle back first. When it returns false, the back stack
        // is popped only if a PermissionsFragment exists and more than one fragment is attached;
        // otherwise the activity finishes.
        for(fragment in fragments) {
            if (fragment is BaseFragment) {
                if(!fragment.onBackPressed()) {
                    if(supportFragmentManager.findFragmentByTag(PermissionsFragment.TAG) != null &&
                            fragments.size > 1) {
                        supportFragmentManager.popBackStack()
                        break
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Has an empty body, so the negative button only closes the dialog.
     */
    internal fun ondDismissLocationDialog() {
    }

    /**
     * The title is set only when fine location is requested, and the message texts are appended
     * back to back. For example, a list holding only WRITE_EXTERNAL_STORAGE produces an untitled
     * dialog that contains only the storage text.
     */
    fun createPermissionsRationale(): (permissions: List<String>) -> Unit {
        return { permissions ->
            val builder = AlertDialog.Builder(this@EnrollmentActivity)

            val message = StringBuilder()
            if(permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                message.append(getString(R.string.permission_location_0_1_0_2))
                builder.setTitle(R.string.title_permission_location_0_1_0_2)
            }
            if(permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    message.append(getString(R.string.permission_write_storage))
            }

            builder.setMessage(message.toString())
                    .setPositiveButton(R.string.permission_check, DialogInterface.OnClickListener {
                        dialog, id ->
                        dialog.cancel()
                        startActivity(SystemUtils.createAppSettingsIntent(this@EnrollmentActivity))
                    })
                    .setNegativeButton(R.string.permission_dismiss, DialogInterface.OnClickListener {
                        dialog, id ->
                        ondDismissLocationDialog()
                    })
                    .show()

        }
    }
}
