/*
 * Fills the injected fields of an IntroActivity from five providers. injectMembers asks each
 * provider for a value on every call and passes the location manager and analytics values to
 * BaseActivity_MembersInjector, which sets the fields declared in the base activity. After that it
 * writes the presenter, router and data manager fields itself through the static inject methods.
 * Those methods assign package-visible fields directly, so each can also be called alone to set a
 * single dependency.
 */
package com.ixmeto.safedome.features.intro.view;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.features.intro.presenter.IntroMVPPresenter;
import com.ixmeto.safedome.utils.helper.UIRouter;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<IntroMVPPresenter<IntroMVPView>> presenterProvider;

  private final Provider<UIRouter> uiRouterProvider;

  private final Provider<DataManager> appDataManagerProvider;

  /**
   * The providers are only stored here; none of them is asked for a value until injectMembers
   * runs.
   */
  public IntroActivity_MembersInjector(Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<IntroMVPPresenter<IntroMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider, Provider<DataManager> appDataManagerProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.presenterProvider = presenterProvider;
    this.uiRouterProvider = uiRouterProvider;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<IntroMVPPresenter<IntroMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider, Provider<DataManager> appDataManagerProvider) {
    return new IntroActivity_MembersInjector(locationManagerProvider, firebaseAnalyticsProvider, presenterProvider, uiRouterProvider, appDataManagerProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    // Fields declared in the base activity are set first, through its own injector, and this
    // class's fields only after them; get() is called again on every injection, so whether two
    // activities share one value depends on how each provider is scoped.
    BaseActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    BaseActivity_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
    injectAppDataManager(instance, appDataManagerProvider.get());
  }

  /**
   * Writes straight into the field, so the field on IntroActivity has to stay non-private and in
   * this package; a null argument is stored without any check.
   */
  public static void injectPresenter(IntroActivity instance,
      IntroMVPPresenter<IntroMVPView> presenter) {
    instance.presenter = presenter;
  }

  public static void injectUiRouter(IntroActivity instance, UIRouter uiRouter) {
    instance.uiRouter = uiRouter;
  }

  public static void injectAppDataManager(IntroActivity instance, DataManager appDataManager) {
    instance.appDataManager = appDataManager;
  }
}
