/*
 * Dagger module whose @ContributesAndroidInjector method makes dagger-android generate an injector
 * for MapsFragment.
 */
package com.ixmeto.safedome.features.settings.maps

import com.ixmeto.safedome.features.settings.maps.view.MapsFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class MapsFragmentProvider{
    @ContributesAndroidInjector
    internal abstract fun provideMapsFragment(): MapsFragment
}
