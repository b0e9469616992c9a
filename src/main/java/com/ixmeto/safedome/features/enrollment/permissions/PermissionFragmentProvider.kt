/*
 * Dagger module that lets Dagger Android inject PermissionsFragment through a generated
 * subcomponent.
 */
package com.ixmeto.safedome.features.enrollment.permissions

import com.ixmeto.safedome.features.enrollment.permissions.view.PermissionsFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
@Suppress("unused")
internal abstract class PermissionFragmentProvider {
    @ContributesAndroidInjector
    internal abstract fun providePermissionFragment(): PermissionsFragment
}
