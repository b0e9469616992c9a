/*
 * Declares a module that registers a subcomponent for injecting PermissionsFragment. It binds that
 * subcomponent's builder into the fragment injector-factory map under PermissionsFragment.class,
 * which a DispatchingAndroidInjector<Fragment> looks up when the fragment is injected.
 */
package com.ixmeto.safedome.features.enrollment.permissions;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.enrollment.permissions.view.PermissionsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = {
      PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease.PermissionsFragmentSubcomponent.class
    }
)
public abstract class PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease {
  // The module is never instantiated; only its annotations and abstract binding are used.
  private PermissionFragmentProvider_ProvidePermissionFragment$app_prodRelease() {
  }

  // @IntoMap with this key adds a single map entry; a second binding under the same key makes the
  // graph fail to build.
  @Binds
  @IntoMap
  @FragmentKey(PermissionsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(PermissionsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface PermissionsFragmentSubcomponent extends AndroidInjector<PermissionsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PermissionsFragment> {}
  }
}
