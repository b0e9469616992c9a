/*
 * Sends one monitoring record to a fixed HTTP endpoint as a form-encoded POST. uploadInfo is the
 * entry point: it builds the user value and hands every field to pushData on a new background
 * thread, so it returns at once. pushData does the blocking work. It opens the connection, writes
 * the encoded body and waits for the response, then releases the connection. Failures are logged,
 * not passed back. Calls share no state apart from the two companion values.
 */
package com.ixmeto.safedome.utils.network

import android.os.Build
import android.util.Log

import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import kotlin.concurrent.thread

class UploadMonitorInfo {

    companion object {

        /**
         * The setters are private, so the tag and the endpoint are read-only to other classes.
         */
        var TAG = "UploadMonitorInfo"
            private set

        var END_POINT_URL = "http://203.0.113.10/safedome/dev/data.php"
            private set


        // Posts on a background thread; the user field is replaced by the device model and app version.
        fun uploadInfo(deviceId: String,
                       state: String,
                       connect: String,
                       reason: String,
                       cardId: String,
                       cardName: String,
                       lat: String,
                       lng: String,
                       accuracy: String,
                       rssi: String,
                       txpower: String,
                       note: String,
                       user: String) {
            var NOTE2 = Build.MODEL + "  1.36.93"
            // Each call starts its own thread with no queue or limit, so records from rapid calls
            // may arrive out of order, and the caller gets no result.
            thread {
                pushData(deviceId, state, connect, reason, cardId, cardName, lat, lng, accuracy, rssi, txpower, note, NOTE2)
            }
        }

        /**
         * This blocks on network I/O, so it must not run on the main thread, where Android throws
         * NetworkOnMainThreadException.
         */
        fun pushData(deviceId: String,
                     state: String,
                     connect: String,
                     reason: String,
                     cardId: String,
                     cardName: String,
                     lat: String,
                     lng: String,
                     accuracy: String,
                     rssi: String,
                     txpower: String,
                     note: String,
                     user: String) {
            Log.d(TAG, "pushData")
            var conn: HttpURLConnection? = null
            try {
                val url = URL(END_POINT_URL)
                conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.setDoOutput(true)
                val os: OutputStream = conn.getOutputStream()
                val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                // Each key and value is URL-encoded in UTF-8 and joined as key=value pairs with &.
                // For example, a state of "in range" is sent as state=in+range. The device id goes
                // under the key phone, and mode is always insert.
                val post_data: String =
                    URLEncoder.encode("mode", "UTF-8") + "=" + URLEncoder.encode("insert", "UTF-8") + "&" +
                        URLEncoder.encode("state", "UTF-8") + "=" + URLEncoder.encode(state, "UTF-8") + "&" +
                        URLEncoder.encode("phone", "UTF-8") + "=" + URLEncoder.encode(deviceId, "UTF-8") + "&" +
                        URLEncoder.encode("connect", "UTF-8") + "=" + URLEncoder.encode(connect, "UTF-8") + "&" +
                        URLEncoder.encode("reason", "UTF-8") + "=" + URLEncoder.encode(reason, "UTF-8") + "&" +
                        URLEncoder.encode("card_id", "UTF-8") + "=" + URLEncoder.encode(cardId, "UTF-8") + "&" +
                        URLEncoder.encode("card_name", "UTF-8") + "=" + URLEncoder.encode(cardName, "UTF-8") + "&" +
                        URLEncoder.encode("lat", "UTF-8") + "=" + URLEncoder.encode(lat, "UTF-8") + "&" +
                        URLEncoder.encode("lng", "UTF-8") + "=" + URLEncoder.encode(lng, "UTF-8") + "&" +
                        URLEncoder.encode("accuracy", "UTF-8") + "=" + URLEncoder.encode(accuracy, "UTF-8") + "&" +
                        URLEncoder.encode("rssi", "UTF-8") + "=" + URLEncoder.encode(rssi, "UTF-8") + "&" +
                        URLEncoder.encode("txpower", "UTF-8") + "=" + URLEncoder.encode(txpower, "UTF-8") + "&" +
                        URLEncoder.encode("note", "UTF-8") + "=" + URLEncoder.encode(note, "UTF-8") + "&" +
                        URLEncoder.encode("user", "UTF-8") + "=" + URLEncoder.encode(user, "UTF-8")

                writer.use {
                    it.write(post_data)
                    it.flush()
                }
                os.close()
                // Opening the input stream makes the connection send the request and read the
                // response. The body is discarded, and a status of 400 or above surfaces here as
                // an IOException.
                val `is`: InputStream = conn.getInputStream()
                `is`.close()
            } catch (e: MalformedURLException) {
                Log.d(TAG, "MalformedURLException: " + e.message)
            } catch (e: IOException) {
                Log.d(TAG, "IOException: " + e.message)
            } finally {
                // conn stays null if the URL could not be parsed or opened, hence the safe call.
                conn?.disconnect()
            }
        }
    }
}
