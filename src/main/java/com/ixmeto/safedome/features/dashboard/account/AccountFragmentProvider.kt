/*
 * Dagger module that generates an injector subcomponent for each account fragment, each with
 * AccountModule installed, so injecting a fragment can fill its @Inject fields from that module's
 * bindings.
 */
package com.ixmeto.safedome.features.dashboard.account

import com.ixmeto.safedome.features.dashboard.account.signUp.view.AccountSignUpFragment
import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AccountFragmentProvider {

    @ContributesAndroidInjector(modules = [(AccountModule::class)])
    internal abstract fun provideAccountSignUpFragment(): AccountSignUpFragment

    @ContributesAndroidInjector(modules = [(AccountModule::class)])
    internal abstract fun provideAccountSignedInFragment(): SignedInFragment
}
