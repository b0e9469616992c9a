/*
 * Dagger module that gives the graph one shared FirebaseRemoteConfig per singleton-scoped
 * component, built from the injected Context.
 */
package com.ixmeto.safedome.utils.network.firebase

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class FirebaseModule {

    @Singleton
    @Provides
    fun provideFirebaseRemoteconfig(context: Context): FirebaseRemoteConfig {
        return FirebaseRemoteConfig(context)
    }
}
