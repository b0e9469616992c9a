/*
 * Dagger module that generates an Android injector for SignInFragment and gives that fragment's
 * subcomponent the bindings from SignInModule.
 */
package com.ixmeto.safedome.features.enrollUser.signin

import com.ixmeto.safedome.features.enrollUser.signin.view.SignInFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class SignInFragmentProvider {

    @ContributesAndroidInjector(modules = [SignInModule::class])
    internal abstract fun provideSignInFragment(): SignInFragment
}
