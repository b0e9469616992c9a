/*
 * Implements UIRouter mostly by handing off to each target activity's static start helper, passing
 * the caller's arguments through unchanged. Email composition is the exception: launchEmailCompose
 * fills in a send intent with the contact address, subject and device info, and then hands that
 * intent to the calling BaseActivity to launch.
 */
package com.ixmeto.safedome.utils.helper

import android.app.Activity
import android.content.Intent
import android.view.View

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.enrollUser.view.AccountActivity
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorActivity
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import com.ixmeto.safedome.features.intro.view.IntroActivity
import com.ixmeto.safedome.features.settings.view.SettingsActivity
import com.ixmeto.safedome.features.zones.view.ZonesActivity
import com.ixmeto.safedome.utils.system.SystemUtils

class UIRouterImpl : UIRouter {

    override fun navToIntro(context: Activity) {
        IntroActivity.start(context)
    }

    override fun navToEnrollment(context: Activity) {
        EnrollmentActivity.start(context);
    }

    override fun navToSettings(context : Activity,type: Int) {
        SettingsActivity.start(context,type)

    }

    override fun navToDashBoard(context: Activity) {
        DashboardActivity.start(context)

    }

    override fun navToMap(context: Activity, lat: Double, lng: Double,mapType : String) {
        TODO("not implemented")
    }

    override fun navToZones(context: Activity, zoneId: String, position: Int) {
        ZonesActivity.start(context,zoneId, position)
    }

    override fun launchDialer(context: Activity, tel: String) {
        TODO("not implemented")
    }

    /**
     * The context must be a BaseActivity, because the final cast throws ClassCastException
     * otherwise, and it only fails after the intent has been built.
     */
    override fun launchEmailCompose(view: View, context: Activity) {
        val i = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        i.type = "message/rfc822"
        // EXTRA_EMAIL expects a String array, so the single address is wrapped in an array.
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.contact_email)))
        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contactus_email_subject))
        // The body is prefilled with the info string that SystemUtils builds from this context.
        i.putExtra(Intent.EXTRA_TEXT, SystemUtils.constructInfoString(context))
        (context as BaseActivity).launcEmailIntent(view,i)
    }

    override fun navToEditMonitor(context: Activity, requestCode: Int, macaddress: String) {
       EditMonitorActivity.start(context,requestCode,macaddress)
    }

    override fun navToAccount(context: Activity,type:Int) {
       AccountActivity.start(context,type)
    }


}
