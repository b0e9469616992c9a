/*
 * Registers a Dagger subcomponent that injects each SignUpFragment, using SignUpModule for its
 * bindings.
 */
package com.ixmeto.safedome.features.enrollUser.signup

import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class SignUpFragmentProvider{
    @ContributesAndroidInjector(modules = [(SignUpModule::class)])
    internal abstract fun provideSignUpFragment(): SignUpFragment
}
