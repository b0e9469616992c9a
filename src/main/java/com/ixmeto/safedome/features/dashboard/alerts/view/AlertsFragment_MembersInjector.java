/*
 * Fills the three injected fields of an AlertsFragment: the fragment injector dispatcher, the
 * presenter and the UI router. injectMembers() gives the dispatcher field to
 * BaseFragment_MembersInjector, then sets the presenter and the router through the static setters
 * of this class. The presenter's view type is fixed to AlertsFragmentMVPView.
 */
package com.ixmeto.safedome.features.dashboard.alerts.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsPresenter;
import com.ixmeto.safedome.utils.helper.UIRouter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AlertsFragment_MembersInjector implements MembersInjector<AlertsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<AlertsPresenter<AlertsFragmentMVPView>> presenterProvider;

  private final Provider<UIRouter> uiRouterProvider;

  public AlertsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AlertsPresenter<AlertsFragmentMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.uiRouterProvider = uiRouterProvider;
  }

  public static MembersInjector<AlertsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AlertsPresenter<AlertsFragmentMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    return new AlertsFragment_MembersInjector(fragmentDispatchingAndroidInjectorProvider, presenterProvider, uiRouterProvider);
  }

  @Override
  public void injectMembers(AlertsFragment instance) {
    // The dispatcher field belongs to the base fragment class, so its setter comes from the base
    // class's injector instead of being repeated here. It is assigned before the fragment's own
    // fields.
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
  }

  /**
   * The static setter lets other code place a presenter on an existing fragment without going
   * through providers.
   */
  public static void injectPresenter(AlertsFragment instance,
      AlertsPresenter<AlertsFragmentMVPView> presenter) {
    instance.presenter = presenter;
  }

  public static void injectUiRouter(AlertsFragment instance, UIRouter uiRouter) {
    instance.uiRouter = uiRouter;
  }
}
