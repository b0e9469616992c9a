/*
 * Enrollment screen where the user turns on Bluetooth, grants fine location permission and
 * switches on device location before moving to card binding. Between onResume and onPause the
 * fragment listens to both CommonStateReceiver broadcasts and location manager updates. System
 * dialogs report back through onActivityResult and onRequestPermissionsResult. Each of these paths
 * calls updatepermissions, which redraws the buttons from the current system state. The Next
 * button moves on to binding only once the host activity reports all permissions granted.
 */
package com.ixmeto.safedome.features.enrollment.permissions.view

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.receiver.StateChangeListener
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.addFragment
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.PermissionsUtils
import com.ixmeto.safedome.utils.system.SystemUtils

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class PermissionsFragment : BaseFragment(), AbstractLocationManager.Listener, StateChangeListener{

    /**
     * Set in onAttach and dereferenced with !! in onResume, onPause and enableLocation_, so those
     * calls require an attached fragment. enableLocation_ also casts it to EnrollmentActivity, so
     * the host must be that activity.
     */
    private var _context: Context? = null

    @Inject
    lateinit var locationManager: AbstractLocationManager

    @Inject
    lateinit var stateChangeReciever: CommonStateReceiver

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _context = context
    }

    /**
     * Injection runs before super.onCreate so the lateinit fields exist before any later lifecycle
     * method touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Listening starts here and is torn down in onPause, so updates arrive only while the screen
     * is in front. Refreshing here also catches changes the user made in system settings while
     * away.
     */
    override fun onResume() {
        super.onResume()
        stateChangeReciever.addListener(this)
        stateChangeReciever.register(_context!!)
        locationManager.startUpdates(baseActivity!!, this, 100)
        updatepermissions()
    }

    override fun onPause() {
        super.onPause()
        locationManager.stopUpdates()
        stateChangeReciever.unRegister(_context!!)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_permissions, container, false)
        view.findViewById<RelativeLayout>(R.id.rl_actionbar_back_button).setOnClickListener{
            activity?.onBackPressed()
        }
        view.findViewById<Button>(R.id.btn_allow_bluetooth).setOnClickListener{
            enableBluetooth_()
        }
        view.findViewById<Button>(R.id.btn_allow_location).setOnClickListener{
            enableLocation_()
        }
        view.findViewById<Button>(R.id.btn_allow_device_location).setOnClickListener{
            enableDeviceLocation()
        }
        view.findViewById<Button>(R.id.btn_permission_next).setOnClickListener{
            startCardBinding()
        }
        return view

    }

    /**
     * The request code tells the Bluetooth-enable dialog apart from the location resolution
     * dialog. A cancelled Bluetooth request is only logged. A resolution result other than
     * RESULT_OK refreshes the buttons.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: $requestCode, $resultCode, ")
        if (requestCode == Constants.RESULT_CODE_BLUETOOTH_PERMISSION) {
            when(resultCode) {
                Activity.RESULT_CANCELED -> {
                    Log.d(TAG, "Bluetooth permission denied")
                }
            }
        } else if (requestCode == Constants.REQUEST_RESOLUTION) {
            if (resultCode == Activity.RESULT_OK)
                LocationUtils.isLocationOn(baseActivity)
            else {
                updatepermissions()
                Log.d(TAG, "Bluetooth permission granted")
            }
        }
    }

    /**
     * Only grantResults[0] is read, because enableLocation_ asks for the single
     * ACCESS_FINE_LOCATION permission. An empty array, as when the request is interrupted, matches
     * neither branch and changes nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(TAG, "onRequestPermissionsResult requestcode: $requestCode")
        if (requestCode == PermissionsUtils.PERMISSIONS_REQUEST) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Location services permission granted.")
                updatepermissions()
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.d(TAG, "Location services permission denied.")
            }
        }
    }

    /**
     * The resolution dialog is shown only when the manager reports RESOLUTION_REQUIRED, and its
     * outcome returns to onActivityResult as REQUEST_RESOLUTION. In any other state the tap is
     * only logged.
     */
    private fun enableDeviceLocation() {
        Log.d(TAG, "enableDeviceLocation")
        if (locationManager.getCurrentState() == AbstractLocationManager.LocationState.RESOLUTION_REQUIRED) {
            locationManager.showResolution(baseActivity!!, Constants.REQUEST_RESOLUTION)
        } else Log.d(TAG, "Locationstate: ${locationManager.getCurrentState()}")
    }

    /**
     * The system dialog asks the user to switch Bluetooth on, and its outcome arrives in
     * onActivityResult under RESULT_CODE_BLUETOOTH_PERMISSION.
     */
    protected fun enableBluetooth_() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(enableBtIntent, Constants.RESULT_CODE_BLUETOOTH_PERMISSION)
    }

    /**
     * The rationale text comes from the host activity, and the grant result is handled in
     * onRequestPermissionsResult.
     */
    private fun enableLocation_() {
        PermissionsUtils.requestPermissions(this, arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION),
            (_context as EnrollmentActivity).createPermissionsRationale())
    }

    /**
     * Each requirement has an "allow" and an "allowed" button, and exactly one of the pair is
     * visible. For example, with Bluetooth off btn_allow_bluetooth is VISIBLE and
     * btn_allowed_bluetooth is GONE. The device-location button stays disabled until location
     * permission is granted. Every line uses view!!, so this may only run while the fragment's
     * view exists.
     */
    private fun updatepermissions() {
        view!!.findViewById<Button>(R.id.btn_allow_bluetooth).visibility = if (!SystemUtils.isBluetoothEnabled()) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_allowed_bluetooth).visibility = if (SystemUtils.isBluetoothEnabled()) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_allow_location).visibility = if (!LocationUtils.isLocationPermGranted(baseActivity!!)) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_allowed_location).visibility = if (LocationUtils.isLocationPermGranted(baseActivity!!)) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_allow_device_location).isEnabled = LocationUtils.isLocationPermGranted(baseActivity!!)
        view!!.findViewById<Button>(R.id.btn_allow_device_location).visibility = if (!LocationUtils.isLocationOn(baseActivity!!)) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_allowed_device_location).visibility = if (!LocationUtils.isLocationOn(baseActivity!!)) View.GONE else View.VISIBLE

        view!!.findViewById<Button>(R.id.btn_permission_next).isEnabled = baseActivity!!.permissionsGranted()
    }

    /**
     * Adds BindFragment to the enrollment root container under its TAG, and does nothing if
     * baseActivity is null.
     */
    private fun startCardBinding() {
        baseActivity?.supportFragmentManager?.addFragment(
            com.ixmeto.safedomeapp.R.id.fl_enrollment_root, BindFragment.newInstance(), BindFragment.TAG
        )
    }

    /**
     * Only RESOLUTION_REQUIRED triggers a refresh, and every other state is just logged.
     */
    override fun onLocationStateChanged(state: AbstractLocationManager.LocationState) {
        Log.d(TAG, "Location state change: ${state.name}")
        if (state == AbstractLocationManager.LocationState.RESOLUTION_REQUIRED) {
            updatepermissions()
        }
    }

    /**
     * Every broadcast refreshes the buttons whatever its action, because the visibility of the
     * whole set is recomputed from the current system state.
     */
    override fun onStateChanged(context: Context, intent: Intent) {
        Log.d(TAG, "onStateChanged: ${intent.action}")
        updatepermissions()
    }

    override fun onBackPressed() = false

    companion object {
        val TAG = "PerimissionsFragment"

        fun newInstance(): PermissionsFragment {
            return PermissionsFragment()
        }
    }
}
