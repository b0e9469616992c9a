/*
 * Dagger module whose @ContributesAndroidInjector method makes dagger-android generate an injector
 * for ContactusFragment.
 */
package com.ixmeto.safedome.features.settings.contactus

import com.ixmeto.safedome.features.settings.contactus.view.ContactusFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ContactusFragmentProvider {

    @ContributesAndroidInjector
    internal abstract fun provideContactusFragment(): ContactusFragment
}
