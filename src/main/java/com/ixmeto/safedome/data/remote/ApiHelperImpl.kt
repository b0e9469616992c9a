/*
 * Checks a remote endpoint for newer monitor firmware, caches any offered image on disk and
 * records the result on the stored monitor. checkMonitorFirmwareUpdate builds a Basic auth header
 * and makes sure a per-pnpid image folder exists. It then enqueues an OkHttp request whose
 * callback parses a FirmwareResponse. An up-to-date reply clears the update fields and an already
 * cached image is reused; otherwise a second request downloads the binary. Each successful path
 * ends in updateMonitorDB, which writes the flag, version and path back through DataManager. The
 * method returns before any reply arrives, and the callbacks run on OkHttp's background threads.
 */
package com.ixmeto.safedome.data.remote

import android.content.Context
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.data.remote.model.FirmwareResponse
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.helper.KeyHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ApiHelperImpl @Inject constructor(val context: Context) : ApiHelper() {
    /**
     * Overwritten on every call; the callbacks below use the local imageDir captured per call.
     */
    private var firmwareImageDir: File? = null


    override fun checkMonitorFirmwareUpdate(macAddress: String, ver: String, pnpid: String, dataManager: DataManager) {
        // Joins the credentials as user:password, the form HTTP Basic auth encodes.
        var debugString: String = KeyHelper.otaUser + ":" + KeyHelper.otaPassword
        // Base64.DEFAULT wraps its output with line breaks, so newlines are stripped to keep the
        // header value on one line.
        val auth: String = Base64.encodeToString(debugString.toByteArray(), Base64.DEFAULT).replace("\n","")

        // The same client is reused for the follow-up download request.
        val client = OkHttpClient()

        // Each pnpid gets its own folder, named by appending it to the FIRMWARE_IMAGES_DIR
        // constant.
        val imageDir = File(context.filesDir, Constants.FIRMWARE_IMAGES_DIR + pnpid)
        firmwareImageDir = imageDir
        if (firmwareImageDir != null){
            if (!firmwareImageDir!!.exists()){
                // mkdirs also creates missing parent folders.
                firmwareImageDir!!.mkdirs()
            }
        }

        // The endpoint string resource is formatted with ver and pnpid as its arguments.
        val request = Request.Builder()
                .url(context.getString(R.string.firmware_api_endpoint, ver, pnpid))
                .header("x-device-uid", deviceUid)
                .header("accept", "application/json")
                .header("Authorization", "Basic " + auth)
                .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // On a network failure the request is only logged and the monitor record is left
                // unchanged.
                Log.d(TAG, "Firmware EnpointRequest onFailure: " + e.toString());
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // On a non-2xx reply the response is closed to free the connection, and the
                // database is not touched.
                if (!response.isSuccessful) {
                    Log.d(TAG, "Unexpected code: " + response.code())
                    response.close()
                }
                else {
                    val gson = Gson()
                    val responseData = response.body()
                    // The finally block closes the response whether parsing succeeds or throws.
                    val json = try {
                        gson.fromJson(responseData?.charStream(), FirmwareResponse::class.java)
                    } finally {
                        response.close()
                    }
                    // Gson yields null when the body holds no JSON.
                    if (json == null) {
                        Log.d(TAG, "Empty firmware response: $macAddress, $ver")
                        return
                    }
                    // current means the installed version is the newest, so the update flag is
                    // cleared and the version and path are stored as empty strings.
                    if (json.current){ //firmware is up to date
                        Log.d(TAG, "Firmware is up to date: $macAddress, $ver")
                        updateMonitorDB(macAddress, dataManager, false, "", "")
                    }else {
                        // For example, newVersion "1.2.3" maps to imageDir/1.2.3.iso; if that file
                        // exists, no download is made.
                        if (getIsoFile(imageDir, json.newVersion).exists()) {

                            Log.d(TAG, "Firmware already exists for: $pnpid, at ${getIsoFile(imageDir, json.newVersion).absolutePath}")
                            updateMonitorDB(macAddress, dataManager, true, json.newVersion, getIsoFile(imageDir, json.newVersion).absolutePath)
                        }else{
                            // Both the version and the download uri are needed before fetching.
                            if (json != null && json.newVersion != null && json.uri != null) {
                                Log.d(TAG, "new version = " + json.newVersion + " , " + json.uri);
                                // Carries the same device uid and auth header as the check,
                                // without the accept header.
                                val request = Request.Builder()
                                        .url(json.uri)
                                        .header("x-device-uid", deviceUid)
                                        .header("Authorization", "Basic " + auth)
                                        .build()
                                client.newCall(request).enqueue(object : Callback {

                                    override fun onFailure(call: Call, e: IOException) {
                                        Log.d(TAG, "fmDwnloadRequest onFailure: " + e.toString());
                                    }

                                    override fun onResponse(call: Call, response: Response) {
                                        val body = response.body()
                                        // Closes the response and throws, so no file is written
                                        // and the record stays unchanged.
                                        if (!response.isSuccessful) {
                                            response.close()
                                            throw IOException("Unexpected code: " + response.code())
                                        }

                                        // Reads the whole image into memory at once.
                                        val binary = body?.bytes()

                                        val file = getIsoFile(imageDir, json.newVersion)
                                        // Writing to a .part sibling first means an incomplete
                                        // write never shows up under the .iso name that the
                                        // existence check looks for.
                                        val partFile = File(file.path + ".part")
                                        val output = FileOutputStream(partFile)
                                        try {
                                            output.write(binary)
                                        } finally {
                                            safeClose(output)
                                        }
                                        // If the rename fails, it throws before the database
                                        // update, so the record only ever points at a fully
                                        // renamed file.
                                        if (!partFile.renameTo(file)) throw IOException("Could not store firmware image: " + file.absolutePath)
                                        updateMonitorDB(macAddress, dataManager, true, json.newVersion, file.absolutePath)
                                        Log.d(TAG, "new version binary cached: " + file.absolutePath)
                                    }
                                })
                            } else {
                                Log.e(TAG, "Json data is null " + json.newVersion + " , " + json.uri)
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * Resolves baseDir/ver.iso and compares canonical paths. A ver such as "../x" resolves outside
     * baseDir and raises IOException. The appended separator stops a sibling folder like "fw2"
     * from passing a prefix check against "fw". A null baseDir skips the check.
     */
    private fun getIsoFile(baseDir: File?, ver: String): File {
        val file = File(baseDir, "$ver.iso")
        if (baseDir != null && !file.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
            throw IOException("Invalid firmware version: $ver")
        }
        return file
    }
    /**
     * Any IOException from close is swallowed, so it cannot replace an exception thrown by the
     * write inside the caller's try.
     */
    private fun safeClose(os: Closeable?) {
        if (os != null) {
            try {
                os.close();
            } catch (e: IOException) {
                // <- safe close failed. potentially ignore
            }
        }
    }

    /**
     * Fetches the monitor by MAC address on the io scheduler and handles the result on the main
     * thread. If a record is found, it sets the three update fields and saves it. Errors from the
     * fetch or the save are only logged.
     */
    private fun updateMonitorDB(macAddress: String, dataManager: DataManager, isUpdateAvailable: Boolean, newVersion: String, filePath: String) {

        dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { safedomeMonitor ->
                    if (safedomeMonitor != null) {
                        safedomeMonitor.isUpdateAvailable = isUpdateAvailable
                        safedomeMonitor.updateFirmwareversion = newVersion
                        safedomeMonitor.updateFrimwareFilePath = filePath
                        // The save uses the rx.* schedulers rather than io.reactivex, matching the
                        // stream type that updateSafedomeMonitor returns.
                        dataManager.updateSafedomeMonitor(safedomeMonitor)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe( { monitor: SafedomeMonitorData? -> Log.d(TAG, "updated firmware available: " + macAddress) },
                                        { error: Throwable? -> Log.d(TAG, "update firmware failed: " + macAddress) }
                                )
                    }
                }, { error ->
                    Log.d(TAG, "fetchSafedomeMonitor failed: $macAddress")
                })


    }

    companion object {
        val TAG: String = "ApiHelperImpl"
        /**
         * Sent as the x-device-uid header on both the check and the download requests.
         */
        val deviceUid: String = "test"
    }
}
