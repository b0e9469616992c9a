/*
 * Builds OkHttp clients whose connect, read and write timeouts all come from TIMEOUT_SECS (30
 * seconds). Each call returns a new client.
 */
package com.ixmeto.safedome.util.network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object RestUtils {

    private var TIMEOUT_SECS: Int = 30

    fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(TIMEOUT_SECS.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT_SECS.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT_SECS.toLong(), TimeUnit.SECONDS)

        return builder.build()
    }

}
