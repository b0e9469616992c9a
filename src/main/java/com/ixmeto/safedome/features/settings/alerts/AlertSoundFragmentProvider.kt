/*
 * Registers AlertSoundFragment with dagger-android so that AndroidSupportInjection can fill its
 * injected fields.
 */
package com.ixmeto.safedome.features.settings.alerts

import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AlertSoundFragmentProvider {
    @ContributesAndroidInjector()
    internal abstract fun provideAlertSoundFragment(): AlertSoundFragment
}
