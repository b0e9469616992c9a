/*
 * Registers BindFailedFragment with Dagger's Android injection. The module declares a subcomponent
 * and binds its builder into the multibound map of fragment injector factories under
 * BindFailedFragment.class, so injecting that fragment builds this subcomponent and runs its
 * members injection.
 */
package com.ixmeto.safedome.features.enrollment.bindfailed;

import android.support.v4.app.Fragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease.BindFailedFragmentSubcomponent.class)
public abstract class BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease {
  private BindFailedFragmentProvider_ProvideBindFailedFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @FragmentKey(BindFailedFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      BindFailedFragmentSubcomponent.Builder builder);

  /**
   * No modules are listed, so the fragment can use only bindings from the parent graph.
   */
  @Subcomponent
  public interface BindFailedFragmentSubcomponent extends AndroidInjector<BindFailedFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BindFailedFragment> {}
  }
}
