/*
 * Sets up the application process when it is created. It builds the Dagger component and injects
 * the two dispatching injectors, then sets the default font and stores itself in a static holder.
 * It then starts Crashlytics, Realm, the map SDK and Copilot. Activities and services get their
 * injectors from activityInjector and serviceInjector, which return the fields filled by that
 * injection.
 */
package com.ixmeto.safedome

import android.app.Activity
import android.app.Service
import android.support.multidex.MultiDexApplication

import com.baidu.mapapi.SDKInitializer
import com.cyvotia.core.Copilot
import com.crashlytics.android.Crashlytics
import com.ixmeto.safedome.di.component.DaggerAppComponent
import com.ixmeto.safedome.features.copilot.FirebaseAnalyticsEventLogProvider

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector

import io.fabric.sdk.android.Fabric
import io.realm.Realm

import javax.inject.Inject

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class SafedomeApp : MultiDexApplication(), HasActivityInjector, HasServiceInjector {

    @Inject
    internal lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    internal lateinit var serviceDispatchingAndroidInjector: DispatchingAndroidInjector<Service>

    companion object {
        // Assigned only in onCreate, so calling getInstance earlier throws
        // UninitializedPropertyAccessException because the lateinit property is still unset.
        private lateinit var instance: SafedomeApp

        private fun setInstance(app: SafedomeApp) {
            instance = app
        }

        fun getInstance(): SafedomeApp {
            return instance
        }

    }

    override fun onCreate() {
        super.onCreate()

        // Must finish before activityInjector or serviceInjector is called, since both return
        // lateinit fields assigned by this inject call.
        DaggerAppComponent.builder()
                .application(this)
                .build()
                .inject(this)

        CalligraphyConfig.initDefault(
                CalligraphyConfig
                        .Builder()
                        .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        )

        setInstance(this)
        Fabric.with(this, Crashlytics())
        // Realm must be initialised here before getRealmInstance is called, because
        // getDefaultInstance fails without it.
        Realm.init(this)
        SDKInitializer.initialize(this)
        setupCopilot()
    }

    override fun activityInjector() = activityDispatchingAndroidInjector

    override fun serviceInjector(): AndroidInjector<Service> = serviceDispatchingAndroidInjector

    /**
     * Each call opens a Realm instance on the default configuration, which the caller must close.
     */
    fun getRealmInstance(): Realm = Realm.getDefaultInstance()

    private fun setupCopilot() {
        // Copilot receives a read-only list holding a single event log provider bound to this
        // application.
        Copilot.setup(this, arrayListOf(FirebaseAnalyticsEventLogProvider(this)).toList())
    }
}
