/*
 * Dagger module binding AbstractLocationManager to a FusedLocationManager built from the injected
 * context.
 */
package com.ixmeto.safedome.utils.location

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class LocationModule {
    @Provides
    fun provideFusedLocationManager(context: Context): AbstractLocationManager {
        return FusedLocationManager(context)
    }
}
