/*
 * Builds and posts notifications on two channel ids. The platform Notification.Builder path uses
 * "default" and the NotificationCompat.Builder path uses "second". Both builders get the title,
 * the text, a built-in chat icon and auto-cancel. Callers take a builder from getNotification1 or
 * getNotification2, can adjust it further, and then pass it to the matching notify overload, which
 * builds it and posts it.
 */
package com.ixmeto.safedome.utils.helper

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.support.v4.app.NotificationCompat

class NotificationHelperNew(val ctx:Context) : ContextWrapper(ctx) {

    /**
     * The service is looked up on the first notify call and reused after that.
     */
    private val manager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    companion object {
          /**
           * Any code can read these channel ids, but only this class can change them.
           */
          var PRIMARY_CHANNEL = "default"
              private set
          var SECONDARY_CHANNEL = "second"
              private set
    }



    private fun channelone(){

    }

    private fun channeltwo(){

    }

    fun getNotification1(title: String, body: String): Notification.Builder
    {
         // This Notification.Builder constructor takes a channel id and exists only from API 26,
         // so this path needs Android 8.0 or later.
         var builder=Notification.Builder(ctx, PRIMARY_CHANNEL )
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getSmallIcon())
                 .setAutoCancel(true)

         return  builder
    }

    fun getNotification2(title: String, body: String): NotificationCompat.Builder
    {
        var builder=NotificationCompat.Builder(applicationContext, SECONDARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true)

        return  builder
    }

    fun notify( id :Int, notification: Notification.Builder)
    {
        // Posting under an id that is already showing replaces that notification instead of adding
        // a second one.
        manager.notify(id, notification.build())
    }



    fun notify( id :Int, notification: NotificationCompat.Builder)
    {
        manager.notify(id, notification.build())
    }




    private fun getSmallIcon(): Int {
        return android.R.drawable.stat_notify_chat
    }
}
