/*
 * Fills the dependency fields of a DashboardActivity after the activity already exists, as
 * Dagger's MembersInjector contract requires. Five providers are held from construction, and each
 * injectMembers call draws one value from each and writes it into the activity. The two values
 * that belong to the base activity go through BaseActivity_MembersInjector, and the three fields
 * declared on DashboardActivity itself go through this class's static setters. Other code can call
 * those setters to inject a single field without building a full injector.
 */
package com.ixmeto.safedome.features.dashboard.view;

import android.support.v4.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.features.dashboard.presenter.DashboardMVPPresenter;
import com.ixmeto.safedome.utils.helper.UIRouter;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<DashboardMVPPresenter<DashboardMVPView>> presenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<UIRouter> uiRouterProvider;

  /**
   * Only stores the providers, and nothing is fetched from them until injectMembers runs.
   */
  public DashboardActivity_MembersInjector(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DashboardMVPPresenter<DashboardMVPView>> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<UIRouter> uiRouterProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.presenterProvider = presenterProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.uiRouterProvider = uiRouterProvider;
  }

  /**
   * Static entry point that returns the injector typed as the MembersInjector interface; apart
   * from the declared return type it does the same as the constructor.
   */
  public static MembersInjector<DashboardActivity> create(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DashboardMVPPresenter<DashboardMVPView>> presenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<UIRouter> uiRouterProvider) {
    return new DashboardActivity_MembersInjector(locationManagerProvider, firebaseAnalyticsProvider, presenterProvider, fragmentDispatchingAndroidInjectorProvider, uiRouterProvider);
  }

  /**
   * Calls get() once on every provider per call, so the base activity's location manager and
   * analytics are set before the presenter, fragment injector and router. Calling it again
   * replaces each field with whatever the providers return that time.
   */
  @Override
  public void injectMembers(DashboardActivity instance) {
    BaseActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    BaseActivity_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
  }

  /**
   * Writes straight into the activity's field, so that field must stay visible to this package.
   * There is no null check, and a null argument leaves the presenter null.
   */
  public static void injectPresenter(DashboardActivity instance,
      DashboardMVPPresenter<DashboardMVPView> presenter) {
    instance.presenter = presenter;
  }

  public static void injectFragmentDispatchingAndroidInjector(DashboardActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  public static void injectUiRouter(DashboardActivity instance, UIRouter uiRouter) {
    instance.uiRouter = uiRouter;
  }
}
