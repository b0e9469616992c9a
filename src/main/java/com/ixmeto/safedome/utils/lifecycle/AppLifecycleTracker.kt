package com.ixmeto.safedome.utils.lifecycle

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.util.Log

import com.ixmeto.safedome.utils.Constants

/**
 * This is a lifecycle class created specifically to capture the state of the app, if
 * its running in the foreground or is on the background. This is done using [DefaultLifecycleObserver]
 * from the Android Architecture Components. This class, therefore observes the lifecycle of the application by overriding 2 methods:
 * 1. onStart: Called when the application is opened and visible on the screen
 * 2. onStop: Called when the application is not at all visible on the foreground.
 */
class AppLifecycleTracker : DefaultLifecycleObserver {
    var stateChangeListener                                : AppStateListener? = null
    /**
     * True between onStart and onStop; false until the first onStart arrives.
     */
    var isAppInForground                                   : Boolean = false

    interface AppStateListener{
        fun onAppStateChanged(state:Constants.AppState)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Set before notifying, so a listener that reads isAppInForground sees the new state.
        isAppInForground = true
        stateChangeListener?.onAppStateChanged(Constants.AppState.FOREGROUND)
        Log.d(TAG, "isAppInForground: $isAppInForground")
    }

    override fun onStop(owner: LifecycleOwner) {
        isAppInForground = false
        stateChangeListener?.onAppStateChanged(Constants.AppState.BACKGROUND)
        Log.d(TAG, "isAppInForground: $isAppInForground")
    }

    /**
     * Replaces any earlier listener; only one listener is notified at a time.
     */
    fun setListener(listener: AppStateListener){
        Log.d(TAG, "setListener")
        stateChangeListener = listener
    }

    companion object {
        /**
         * The setter is private, so the tag can be read from outside but not changed.
         */
        var TAG: String = "AppLifecycleTracker"
            private set
    }
}
