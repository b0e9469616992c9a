/*
 * Gives the intro screen the copilot flag, kept in DataManager and refreshed from remote config
 * only when the stored value is stale or the app is still in first-time state.
 */
package com.ixmeto.safedome.features.intro.presenter

import android.util.Log
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.intro.view.IntroMVPView
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.network.firebase.FirebaseRemoteConfig
import javax.inject.Inject

class IntroPresenter<V : IntroMVPView> @Inject constructor() :
        BasePresenter<V>(), IntroMVPPresenter<V> {


    companion object {
        val TAG = "IntroPresenter"
    }

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var dataManager: DataManager

    override fun isCopilotEnabled(): Boolean {
        var currentTime = System.currentTimeMillis()
        // Elapsed milliseconds since the stored fetch stamp; the else branch logs it divided by
        // 60000, so 90000 ms prints as 1 min.
        var newTime = (currentTime - dataManager.getLastRemoteconfigFetch())
        if (newTime > Constants.LAST_REMOTE_FETCH_TIME ||dataManager.isFirstTime()) {
            // The stamp is written before the remote read, so the next staleness check counts from
            // this call.
            dataManager.setLastRemoteconfigFetch(System.currentTimeMillis())
            dataManager.setCopilotEnabled(firebaseRemoteConfig.isCopilotEnabled())
        }else{
            Log.d(TAG,"Do not perfom Remote config for copilpot feature " +
                    "as the last fetch happens ${(newTime / 60000)} mins" + " before")
        }
        Log.d(TAG,"isCopilotEnabled: ${dataManager.isCopilotEnabled()}")
        // Both branches end here, so a skipped refresh returns the previously stored flag.
        return dataManager.isCopilotEnabled()
    }
}
