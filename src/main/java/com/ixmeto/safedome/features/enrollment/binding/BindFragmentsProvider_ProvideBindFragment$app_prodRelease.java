/*
 * Registers BindFragment for Android injection by binding its subcomponent builder into the
 * fragment injector map under BindFragment.class.
 */
package com.ixmeto.safedome.features.enrollment.binding;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        BindFragmentsProvider_ProvideBindFragment$app_prodRelease.BindFragmentSubcomponent.class)
public abstract class BindFragmentsProvider_ProvideBindFragment$app_prodRelease {
  private BindFragmentsProvider_ProvideBindFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @FragmentKey(BindFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      BindFragmentSubcomponent.Builder builder);

  /**
   * This subcomponent installs BindFragmentModule, so bindings provided there, such as the
   * BindMVPPresenter, are visible only while BindFragment is being injected.
   */
  @Subcomponent(modules = {BindFragmentModule.class})
  public interface BindFragmentSubcomponent extends AndroidInjector<BindFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BindFragment> {}
  }
}
