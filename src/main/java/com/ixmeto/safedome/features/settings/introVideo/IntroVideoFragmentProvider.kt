/*
 * Dagger module whose @ContributesAndroidInjector method makes dagger-android generate an injector
 * for IntroVideoFragment, letting it receive CopilotAPI.
 */
package com.ixmeto.safedome.features.settings.introVideo

import com.ixmeto.safedome.features.settings.introVideo.view.IntroVideoFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class IntroVideoFragmentProvider {
    @ContributesAndroidInjector
    internal abstract fun provideIntorVideoFragment(): IntroVideoFragment
}
