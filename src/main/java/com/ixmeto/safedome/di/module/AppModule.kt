/*
 * Supplies application-wide objects to the Dagger graph: the Application as Context, plus BLE,
 * media, location, routing, analytics, alarm and copilot services. The included modules add their
 * bindings to the same graph. Providers marked @Singleton are built once per AppComponent, and the
 * unscoped ones build a new instance on every injection. Context comes from the Application bound
 * through AppComponent.Builder, while the BLE client and media manager read
 * SafedomeApp.getInstance() directly.
 */
package com.ixmeto.safedome.di.module

import android.app.AlarmManager
import android.app.Application
import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.SafedomeApp
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractorImpl
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.DataManagerModule
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.copilot.CopilotAPIImpl
import com.ixmeto.safedome.features.notifications.NotificationModule
import com.ixmeto.safedome.receiver.CommonStateReceiver
import com.ixmeto.safedome.service.SafedomeServiceProvider
import com.ixmeto.safedome.utils.helper.UIRouter
import com.ixmeto.safedome.utils.helper.UIRouterImpl
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.location.BaiduLocationManager
import com.ixmeto.safedome.utils.location.BaiduLocationManagerImpl
import com.ixmeto.safedome.utils.location.FusedLocationManager
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager
import com.ixmeto.safedome.utils.manager.MediaManager
import com.ixmeto.safedome.utils.manager.SafedomeMediaManager
import com.ixmeto.safedome.utils.network.firebase.FirebaseModule
import com.polidea.rxandroidble2.RxBleClient

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * App Module holds the multiple modules and application level objects.
 * These objects will live during the entire application life time.
 */
@Module(includes = arrayOf(SafedomeServiceProvider::class, DataManagerModule::class,
    NotificationModule::class, FirebaseModule::class))
class AppModule {

    /**
     * Exposes the Application given to AppComponent.Builder as the graph's Context, which the
     * location, analytics and alarm providers receive.
     */
    @Provides
    @Singleton
    internal fun provideContext(application: Application): Context = application

    /**
     * Provides the BLE client
     * @return Returns instance of RxBleClient
     */
    @Provides
    @Singleton
    internal fun provideRxBleClient(): RxBleClient {
        // Uses the static app instance rather than the injected Context, so
        // SafedomeApp.getInstance() must already return the running app when this is first
        // requested.
        return RxBleClient.create(SafedomeApp.getInstance())
    }

    /**
     * Provides the BLE interactor class to hide the RxAndroidBLE client library
     * implementation and interact with its wrapper BLEInteractor
     * @return Returns the instance of BLEInteractor
     */
    @Provides
    @Singleton
    internal fun provideBLEInteractor(): BLEInteractor {
        // The client comes from a direct call to provideRxBleClient rather than a parameter, so it
        // is created by this call and not handed in by Dagger.
        return BLEInteractorImpl(provideRxBleClient())
    }

    /**
     * Provides the MediaManager which handles the sound play use cases over the app
     * @return Returns the instance of MediaManager interface
     */
    @Provides
    @Singleton
    internal fun provideMediaManager(): MediaManager {
        // Carries the same static-instance precondition as the BLE client.
        return SafedomeMediaManager(SafedomeApp.getInstance())
    }


    /**
     * Unscoped, so each request for AbstractLocationManager gets a new fused-location
     * implementation.
     */
    @Provides
    fun provideFusedLocationManager(context: Context): AbstractLocationManager {
        return FusedLocationManager(context)
    }

    @Provides
    fun provideFusedLocationProviderManager(context: Context): FusedLocationProviderManager {
        return FusedLocationProviderManager(context)
    }

    /**
     * Callers depend on the BaiduLocationManager interface, with the Impl class behind it.
     */
    @Provides
    fun provideBaiduLocationManager(context: Context): BaiduLocationManager {
        return BaiduLocationManagerImpl(context)
    }

    /**
     * Unscoped: each injection constructs a new receiver.
     */
    @Provides
    fun ProvideStateChangeReceiver(): CommonStateReceiver {
        return CommonStateReceiver()
    }



    @Provides
    @Singleton
    fun providesUIRouter(): UIRouter {
        return UIRouterImpl()
    }

    @Provides
    @Singleton
    fun providesFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    @Provides
    fun provideAppLifeCycleTracker(): AppLifecycleTracker {
        return AppLifecycleTracker()
    }

    @Provides
    fun provideAlarmManager(context: Context): AlarmManager {
        // The cast is to a non-null type, so it throws if getSystemService returns null or a
        // different type.
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * DataManager must be bound elsewhere in the graph, such as by one of the included modules.
     */
    @Provides
    fun provideCopilotImplInstance(dataManager: DataManager): CopilotAPI {
        return CopilotAPIImpl(dataManager)
    }

}
