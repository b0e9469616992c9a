package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for SDKInitializer of the Baidu map SDK, because no registry serves the Baidu SDKs (and
 * their map and search services live in China's Baidu cloud). It keeps the application context
 * that the search stand-ins hand on to Android's Geocoder.
 */
public class SDKInitializer {

    private static Context context;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize; the SDK's other classes need it first. */
    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("please call SDKInitializer.initialize(context) first");
        }
        return context;
    }
}
