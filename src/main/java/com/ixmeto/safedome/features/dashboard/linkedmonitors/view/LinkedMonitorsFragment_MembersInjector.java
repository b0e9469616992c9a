/*
 * Supplies the dependencies of a LinkedMonitorsFragment object after it has been created.
 * injectMembers first sets the inherited android-injector field through
 * BaseFragment_MembersInjector, then sets the fragment's own presenter, location manager and UI
 * router fields from its stored providers. The static setters let other code assign one field at a
 * time without holding an injector instance.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter.LinkedMonitorsPresenter;
import com.ixmeto.safedome.utils.helper.UIRouter;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LinkedMonitorsFragment_MembersInjector implements MembersInjector<LinkedMonitorsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  /**
   * Bound to the concrete LinkedMonitorsMVPView type, so the presenter's view parameter is fixed
   * here rather than left generic.
   */
  private final Provider<LinkedMonitorsPresenter<LinkedMonitorsMVPView>> presenterProvider;

  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<UIRouter> uiRouterProvider;

  /**
   * Only stores the four providers; none of them is asked for a value until injectMembers runs.
   */
  public LinkedMonitorsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<LinkedMonitorsPresenter<LinkedMonitorsMVPView>> presenterProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<UIRouter> uiRouterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.uiRouterProvider = uiRouterProvider;
  }

  public static MembersInjector<LinkedMonitorsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<LinkedMonitorsPresenter<LinkedMonitorsMVPView>> presenterProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<UIRouter> uiRouterProvider) {
    return new LinkedMonitorsFragment_MembersInjector(fragmentDispatchingAndroidInjectorProvider, presenterProvider, locationManagerProvider, uiRouterProvider);
  }

  /**
   * The base-class field comes first and is delegated to the base injector, so the inherited field
   * is assigned in one place; the fragment's own three fields follow.
   */
  @Override
  public void injectMembers(LinkedMonitorsFragment instance) {
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
  }

  /**
   * Writes the field directly, so presenter, locationManager and uiRouter must be visible within
   * this package; a null argument is stored unchanged.
   */
  public static void injectPresenter(LinkedMonitorsFragment instance,
      LinkedMonitorsPresenter<LinkedMonitorsMVPView> presenter) {
    instance.presenter = presenter;
  }

  public static void injectLocationManager(LinkedMonitorsFragment instance,
      AbstractLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  /**
   * Replaces any router set earlier; calling injectMembers again repeats this with a newly
   * requested value.
   */
  public static void injectUiRouter(LinkedMonitorsFragment instance, UIRouter uiRouter) {
    instance.uiRouter = uiRouter;
  }
}
