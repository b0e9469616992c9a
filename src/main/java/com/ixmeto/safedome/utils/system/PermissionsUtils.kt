package com.ixmeto.safedome.utils.system

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

/**
 * Single object, so the request code is shared by every caller. The result callback must match it
 * to recognise these requests.
 */
object PermissionsUtils {
    /**
     * Readable everywhere but settable only here. Overloads that take no request code use this
     * value.
     */
    var PERMISSIONS_REQUEST = 210
        private set

    /**
     * Verify the specified permissions are granted to you
     * @param context A context instance
     * @param permissions Permissions List to check (granted ones on empty)
     * @return List of the missing permissions
     */
    fun getPermissionsNotGranted(context: Context, permissions: List<String>) : List<String> {
        // Keeps input order and duplicates. An empty input gives an empty result.
        return permissions.filter(
                { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED})
    }

    /**
     *   Verifica que tenga permisos de uso otorgados por el usuario.
     *
     *   @param context El entorno
     *   @param permissions Los permisos a verificar
     *   @return Valor booleano segun la verificacion de los permisos
     */
    fun checkPermissionsGranted(context: Context, vararg permissions: String): Boolean = checkPermissionsGranted(context, permissions.asList())

    fun checkPermissionsGranted(context: Context, permissions: List<String>): Boolean {
        // An empty list has nothing missing, so it counts as granted and returns true.
        return getPermissionsNotGranted(context, permissions).isEmpty()
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int){
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun requestPermissions(activity: Activity,
                           permissionsList: List<String>,
                           rationale: (permissions: List<String>) -> Unit){
        // Uses PERMISSIONS_REQUEST, so the result arrives in the activity's
        // onRequestPermissionsResult.
        requestPermissionsInternal(activity, permissionsList, rationale, PERMISSIONS_REQUEST) {
            permissions: Array<String>, requestCode: Int ->
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    fun requestPermissions(fragment: Fragment, permissionsList: List<String>, rationale: (permissions: List<String>) -> Unit){
        // The fragment must be attached; otherwise `!!` throws NullPointerException.
        val activity = fragment.activity!!
        // Requesting through the fragment delivers the result to the fragment's own
        // onRequestPermissionsResult.
        requestPermissionsInternal(activity, permissionsList, rationale, PERMISSIONS_REQUEST) {
            permissions: Array<String>, requestCode: Int ->
                fragment.requestPermissions(permissions, requestCode)
        }
    }

    fun requestPermissions(fragment: Fragment, permissionsList: List<String>, requestCode: Int,
                           rationale: (permissions: List<String>) -> Unit) {
        val activity = fragment.activity!!
        requestPermissionsInternal(activity, permissionsList, rationale, requestCode) {
            permissions: Array<String>, requestCode: Int ->
                fragment.requestPermissions(permissions, requestCode)
        }
    }

    /**
     * Splits missing permissions into two groups. If all are granted, neither callback runs.
     * Otherwise rationale and requester may both run in one call, rationale first. Permissions
     * passed to rationale are not requested here; the caller has to request them after explaining.
     */
    private fun requestPermissionsInternal(
            activity: Activity,
            permissions: List<String>,
            rationale: (permissions: List<String>) -> Unit,
            requestCode: Int,
            requester: (permissions: Array<String>, requestCode: Int) -> Unit) {
        // Get all the permissions that aren't granted
        val notGrantedPermissions = getPermissionsNotGranted(activity, permissions)
        if (!notGrantedPermissions.isEmpty()) {

            val permissionsToRequest = ArrayList<String>()
            val permissionsToShowRationale = ArrayList<String>()
            notGrantedPermissions.forEach { permission ->
                // Permissions that don't need a rationale (never asked for or "never ask again" checked)
                // are requested directly, the others go to the rationale callback
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    permissionsToShowRationale.add(permission)
                } else {
                    permissionsToRequest.add(permission)
                }
            }

            // callback for rational showing where app should explain their use
            if(permissionsToShowRationale.isNotEmpty())
                // Called synchronously, before the system request starts.
                rationale.invoke(permissionsToShowRationale)
            // request the permissions that need no rationale
            if (!permissionsToRequest.isEmpty()) {
                // Only the no-rationale subset is requested. If every missing permission needs a
                // rationale, no system dialog is shown.
                requester.invoke(permissionsToRequest.toTypedArray(), requestCode)
            }
        }
    }
}
