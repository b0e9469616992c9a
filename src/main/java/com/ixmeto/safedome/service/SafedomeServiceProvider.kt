/*
 * Dagger module that makes Dagger generate an Android injector for SafedomePeripheralService, so
 * that the service can be injected.
 */
package com.ixmeto.safedome.service

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class SafedomeServiceProvider {

    @ContributesAndroidInjector
    internal abstract fun provideSafedomeService(): SafedomePeripheralService

}
