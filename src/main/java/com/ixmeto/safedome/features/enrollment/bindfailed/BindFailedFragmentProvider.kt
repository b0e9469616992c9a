package com.ixmeto.safedome.features.enrollment.bindfailed

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * This dagger module contributes the injector for the fragment (BindFailedFragment).
 */
@Module
abstract class BindFailedFragmentProvider {

    /**
     * Dagger generates the injector that AndroidSupportInjection.inject uses to fill
     * BindFailedFragment's fields.
     */
    @ContributesAndroidInjector
    internal abstract fun provideBindFailedFragment() : BindFailedFragment
}
