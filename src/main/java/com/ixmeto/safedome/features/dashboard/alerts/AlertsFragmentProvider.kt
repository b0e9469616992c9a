/*
 * Registers a Dagger Android injector for AlertsFragment, with AlertsModule supplying the bindings
 * for that fragment.
 */
package com.ixmeto.safedome.features.dashboard.alerts

import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AlertsFragmentProvider {

    @ContributesAndroidInjector(modules = [AlertsModule::class])
    internal abstract fun provideAlertsFragment(): AlertsFragment
}
