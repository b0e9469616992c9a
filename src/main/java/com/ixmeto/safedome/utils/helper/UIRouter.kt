/*
 * Declares the navigation entry points that screens call to open other screens or external apps.
 * Each one takes the current Activity to launch from, so callers depend on this interface rather
 * than on concrete activity classes.
 */
package com.ixmeto.safedome.utils.helper

import android.app.Activity
import android.view.View

interface UIRouter {

    fun navToIntro(context : Activity)
    fun navToEnrollment(context : Activity)
    fun navToSettings(context : Activity,type:Int)
    fun navToDashBoard(context : Activity)
    fun navToMap(context: Activity, lat: Double, lng: Double, mapType: String)
    fun navToZones(context : Activity, zoneId:String,position:Int)
    fun launchDialer(context: Activity,tel:String)
    fun launchEmailCompose(view: View,context:Activity)
    fun navToEditMonitor(context: Activity, requestCode: Int, macAddress: String)
    fun navToAccount(context: Activity, type:Int)

}
