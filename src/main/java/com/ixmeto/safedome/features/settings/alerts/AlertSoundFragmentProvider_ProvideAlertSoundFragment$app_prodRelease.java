/*
 * Registers how AlertSoundFragment instances get their injector. The module declares
 * AlertSoundFragmentSubcomponent and binds its Builder into a map keyed by the fragment class, so
 * the fragment's injector factory is looked up by class.
 */
package com.ixmeto.safedome.features.settings.alerts;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * This is a dagger.Module.
 */
@dagger.Module(subcomponents = AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease.AlertSoundFragmentSubcomponent.class)
public abstract class AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease {
  /**
   * Private so the module is never instantiated; its only member is an abstract binding.
   */
  private AlertSoundFragmentProvider_ProvideAlertSoundFragment$app_prodRelease() {
  }

  /**
   * The builder goes into the map under AlertSoundFragment.class, typed as an injector factory for
   * any Fragment subtype.
   */
  @Binds
  @IntoMap
  @FragmentKey(AlertSoundFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AlertSoundFragmentSubcomponent.Builder builder);

  /**
   * This is a dagger.Subcomponent. Injectors for {@link AlertSoundFragment} are created from it when {@link AlertSoundFragment} objects are requested.
   */
  @Subcomponent
  public interface AlertSoundFragmentSubcomponent extends AndroidInjector<AlertSoundFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AlertSoundFragment> {
    }
  }
}
