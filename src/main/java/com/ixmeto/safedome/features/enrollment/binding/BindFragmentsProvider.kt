package com.ixmeto.safedome.features.enrollment.binding

import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * This dagger module contributes the injector for the fragment (BindFragment).
 */
@Module
abstract class BindFragmentsProvider {

    // This method is used to create the BindFragment injector with its module using dagger.
    @ContributesAndroidInjector(modules = [(BindFragmentModule::class)])
    internal abstract fun provideBindFragment() : BindFragment
}
