/*
 * Base activity that has Dagger inject a location manager and analytics in onCreate, then offers
 * shared helpers to subclasses. These helpers style the status bar, stream location updates,
 * request Bluetooth, show a permission rationale and send commands to SafedomePeripheralService.
 * Location updates run only between startLocationManager and the next onPause, which disposes the
 * subscription and stops the manager, so subclasses must start them again after each resume. The
 * helpers that open browsers, maps and email first check that an app can handle the intent, and
 * otherwise show a Snackbar whose Install action goes to the Play Store.
 */
package com.ixmeto.safedome.features.base.view

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.R
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.checkAndStartService
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.system.LocationUtils
import com.ixmeto.safedome.utils.system.SystemUtils
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), MVPView,AbstractLocationManager.Listener{

    @Inject
    lateinit var locationManager: AbstractLocationManager

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        val TAG = "BaseActivity";
    }

    /**
     * Subclasses override this to receive each location from the observable, delivered on the main
     * thread with updated always true.
     */
    open fun onLocationUpdated(location: Location?, updated: Boolean) {}

    override fun onLocationStateChanged(state: AbstractLocationManager.LocationState) {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The injected lateinit fields locationManager and firebaseAnalytics are unset until this
        // call, so subclasses must not touch them earlier in onCreate.
        performDI()

    }

    private fun performDI() {
        AndroidInjection.inject(this);
    }


    /**
     * Holds the subscription made by startLocationManager. It is null until that runs, and onPause
     * disposes it.
     */
    private var locationDisposable:Disposable? = null

    fun setStatusBarBgColor(color:Int,darkcolor:Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(darkcolor) {
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // finally change the color
                window.statusBarColor = color
                // Clearing the light-status-bar bit makes the status bar icons light, for dark
                // backgrounds, while keeping every other visibility flag. The else branch sets the
                // same bit for light backgrounds.
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }else{
                val decorView = window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = color;
            }
        }else {
            // Below Android M nothing is changed and the call only logs.
            Log.w(TAG, "cannot set statusbar color");
        }
    }

    fun startLocationManager() {
        // The activity is passed both as the context and as the listener for state changes.
        locationManager.startUpdates(this, this, 100);
        // Work is subscribed on the io scheduler, but results are observed on the main thread, so
        // onLocationUpdated can touch views.
        locationDisposable = locationManager.getLocationObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            onLocationUpdated(it, true);
        });
    }

    override fun onResume() {
        super.onResume()
        // Every resume sends the stop action for the find-my-phone event to the peripheral
        // service.
        stopRingToFindPhone();
    }

    override fun onPause() {
        super.onPause()
        // Disposing does nothing if startLocationManager was never called, but stopUpdates is
        // still called on every pause.
        locationDisposable?.dispose();
        locationManager.stopUpdates();
    }


    fun isNewtorkInActive() = false;

    fun permissionsGranted() : Boolean {
        // Boolean.and does not short-circuit, so all three checks run every time. The result is
        // true only when Bluetooth is on, location is on and location permission is granted.
        return SystemUtils.isBluetoothEnabled().and(LocationUtils.isLocationOn(this)).and(LocationUtils.isLocationPermGranted(this));
    }

    fun startPeripheralService(action: String, macaddres: String) {

        val it = Intent(this, SafedomePeripheralService::class.java).setAction(action)
        // The service reads the target monitor from this extra under Constants.MONITOR_MACADDRESS.
        it.putExtra(Constants.MONITOR_MACADDRESS, macaddres);
        checkAndStartService(it)
    }

    fun gotoWebView(view:View, url:String) {
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        // Verify it resolves
        if(intent.resolveActivity(packageManager)!=null)
            startActivity(intent)
        else {
            Log.d(TAG, "No Browser intent action available to perfrom this task")
            Snackbar.make(view, getString(R.string.app_not_available), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.install), { goToPlaystore(getString(R.string.chrome_browser_pkg_name)) })
                    .setActionTextColor(ContextCompat.getColor(this, R.color.brand_white)).show();
        }
    }

    /**
     * currentLocation is used only in the Baidu URI. A null LatLng is written into the URI as the
     * text null, so a null lastLocation gives google.navigation:q=null,null.
     */
    fun getDirections(view: View, currentLocation: LatLng?, lastLocation: LatLng?, isBaiduMap: Boolean) {

        var uri: Uri
        var appPackageName = "";
        if (isBaiduMap) {
            uri = Uri.parse("baidumap://map/direction?origin=${currentLocation?.latitude},${currentLocation?.longitude}&destination=${lastLocation?.latitude},${lastLocation?.longitude}")
            appPackageName = getString(R.string.baidumap_pkg_name)
        } else {
            uri = Uri.parse("google.navigation:q=" + lastLocation?.latitude + "," + lastLocation?.longitude)
            appPackageName = getString(R.string.gmap_pkg_name)
        }

        // Create a Uri from an intent string. Use the result to create an Intent.
        val mapIntent = Intent(Intent.ACTION_VIEW).setData(uri)

        // Verify it resolves
        if (mapIntent.resolveActivity(packageManager) != null)
            startActivity(mapIntent)
        else {
            Log.d(TAG, "No Maps intent action available to perfrom this task")
            // The Snackbar action installs whichever map app matched the chosen branch.
            val finalAppPackageName = appPackageName
            Snackbar.make(view, getString(R.string.app_not_available), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.install), { goToPlaystore(finalAppPackageName) })
                    .setActionTextColor(ContextCompat.getColor(this, R.color.brand_white)).show();
        }
    }

    fun launchCrashlyticsApp() {
        // This returns null when the package is not installed, which leads to the log-only branch.
        var launchIntent = packageManager.getLaunchIntentForPackage(getString(R.string.crashlytics_pkg_name))
        if (launchIntent != null) {
            // Passes this app's own package name to the launched app under the extra key pkgnme.
            launchIntent.putExtra("pkgnme", packageName);
            startActivity(launchIntent)//null pointer check in case package name was not found
        }else{
            Log.w(TAG,"No crashlytics package found in the system");
        }
    }

    /**
     * The market URL is tried first. If no activity handles it, the web Play Store URL with the
     * same package name is tried, and a second failure is only logged.
     */
    fun goToPlaystore(appPackageName: String) {

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_market_url) + appPackageName)))
        } catch (anfe: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url) + appPackageName)))
            } catch (e: Exception) {
                Log.w(TAG, "Activity $appPackageName not found: ${e.message}")
            }

        }
    }


    fun launcEmailIntent(view: View, intent: Intent) {
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Log.d(TAG, "No Email intent action available to perfrom this task")
            Snackbar.make(view, getString(R.string.app_not_available), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.install), { goToPlaystore(getString(R.string.gmail_pkg_name)) })
                    .setActionTextColor(ContextCompat.getColor(this, R.color.brand_white)).show();
        }
    }


    /**
     * setFlags replaces any flags the caller put on the intent. NEW_TASK with CLEAR_TASK makes the
     * new activity the only one in its task, and finish also ends this activity.
     */
    fun launchActivity(intent: Intent) {
        //Set activity back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        //launch activity
        startActivity(intent)
        //finsh current activity
        finish()
    }

    fun enableBluetooth() {
        val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The user's choice comes back through onActivityResult with
        // Constants.RESULT_CODE_BLUETOOTH_PERMISSION as the request code, so subclasses handle it
        // there.
        startActivityForResult(enableBluetoothIntent,Constants.RESULT_CODE_BLUETOOTH_PERMISSION)

    }

    /**
     * Returns a callback that takes the permissions that were not granted and builds a dialog from
     * them. Location sets the title and message text, and storage appends its own text. Positive
     * opens the app settings screen, while negative calls ondDismissLocationDialog, which does
     * nothing.
     */
    fun createPermissionsRationale_(): (List<String>) -> Unit
            = {
        val builder = android.app.AlertDialog.Builder(this);

        val permissionsNotGranted= StringBuilder();
        if(it.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
            permissionsNotGranted.append(getString(R.string.permission_location_0_1_0_2));
            builder.setTitle(R.string.title_permission_location_0_1_0_2)
        };
        if(it.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            permissionsNotGranted.append(getString(R.string.permission_write_storage));
        }
        builder.setMessage(permissionsNotGranted.toString()).setPositiveButton(R.string.permission_check) { dialog, _ -> dialog.cancel(); startActivity(SystemUtils.createAppSettingsIntent(this)) }
                .setNegativeButton(R.string.permission_dismiss) { _, _ ->  ondDismissLocationDialog() }.show();

    }

    private fun ondDismissLocationDialog() {

    }

    /**
     * This is false when the user has blocked notifications for this app.
     */
    fun isNotificationsEnabled()=NotificationManagerCompat.from(this).areNotificationsEnabled();

    private fun stopRingToFindPhone() {
        // The same stop action that onResume relies on is delivered to the peripheral service
        // through checkAndStartService.
        val stopEvent = Intent(this, SafedomePeripheralService::class.java).setAction(SafedomePeripheralService.ACTION_S_STOP_FIND_MY_PHONE_EVENT)
        checkAndStartService(stopEvent)
    }
}
