/*
 * Dagger provider for the single notification manager: it combines the injected context, zone DAO,
 * media manager and data manager with a newly built fused location manager and notification
 * helper, and exposes the result as AbstractNotificationManager.
 */
package com.ixmeto.safedome.features.notifications

import android.content.Context
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.ZonesDaoManager
import com.ixmeto.safedome.utils.helper.NotificationHelper
import com.ixmeto.safedome.utils.location.FusedLocationManager
import com.ixmeto.safedome.utils.manager.MediaManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationModule {

    @Provides
    @Singleton
    fun provideAbstractNotificationManager(context: Context, zonesDaoManager: ZonesDaoManager, mediaManager: MediaManager, dataManager: DataManager): AbstractNotificationManager {
        return SafedomeNotificationManager(context, zonesDaoManager, FusedLocationManager(context), NotificationHelper(context, dataManager), mediaManager)
    }
}
