/*
 * Declares a Dagger module that registers a subcomponent for AlertsFragment. It binds that
 * subcomponent's Builder into the map of fragment injector factories under the key
 * AlertsFragment.class, so a DispatchingAndroidInjector can look up the injector for that fragment
 * class and build it.
 */
package com.ixmeto.safedome.features.dashboard.alerts;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease.AlertsFragmentSubcomponent.class
)
public abstract class AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease {
  /**
   * The private constructor stops this abstract module from being instantiated or subclassed
   * outside its own body.
   */
  private AlertsFragmentProvider_ProvideAlertsFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(AlertsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      AlertsFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent draws its bindings, including the alerts presenter, from AlertsModule.
   */
  @Subcomponent(modules = AlertsModule.class)
  public interface AlertsFragmentSubcomponent extends AndroidInjector<AlertsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AlertsFragment> {}
  }
}
