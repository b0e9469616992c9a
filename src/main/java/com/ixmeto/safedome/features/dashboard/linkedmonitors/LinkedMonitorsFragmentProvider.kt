/*
 * Dagger module that has dagger-android generate an injector for LinkedMonitorsFragment, with
 * LinkedMonitorsModule installed in that fragment's subcomponent.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors

import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class LinkedMonitorsFragmentProvider {
    @ContributesAndroidInjector(modules = arrayOf(LinkedMonitorsModule::class))
    internal abstract fun provideLinkedMonitorsFragment(): LinkedMonitorsFragment
}
