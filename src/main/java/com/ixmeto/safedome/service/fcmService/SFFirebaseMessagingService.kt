/*
 * Receives Firebase Cloud Messaging messages and only logs the notification body. A message
 * without a notification part logs the text null.
 */
package com.ixmeto.safedome.service.fcmService

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class SFFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("SFFirebaseMessaging", "onMessageReceived: ${remoteMessage?.notification?.body}")
    }
}
