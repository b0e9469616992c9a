/*
 * Fills the injectable fields of a DetailViewActivity from four providers. The location manager
 * and Firebase analytics fields belong to the base activity, so they are set through
 * BaseActivity_MembersInjector. The presenter and UI router are then assigned directly. The
 * constructor and create only store the providers, and nothing is fetched until injectMembers
 * runs. Each call asks every provider again, so whether objects are shared depends on each
 * provider's scope.
 */
package com.ixmeto.safedome.features.detailView.view;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.features.detailView.presenter.DetailViewMVPPresenter;
import com.ixmeto.safedome.utils.helper.UIRouter;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailViewActivity_MembersInjector implements MembersInjector<DetailViewActivity> {
  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<DetailViewMVPPresenter<DetailMVPView>> presenterProvider;

  private final Provider<UIRouter> uiRouterProvider;

  public DetailViewActivity_MembersInjector(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DetailViewMVPPresenter<DetailMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.presenterProvider = presenterProvider;
    this.uiRouterProvider = uiRouterProvider;
  }

  public static MembersInjector<DetailViewActivity> create(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DetailViewMVPPresenter<DetailMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    return new DetailViewActivity_MembersInjector(
        locationManagerProvider, firebaseAnalyticsProvider, presenterProvider, uiRouterProvider);
  }

  @Override
  public void injectMembers(DetailViewActivity instance) {
    // Base-class fields are set before the activity's own, in the same order the providers were
    // passed to the constructor.
    BaseActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    BaseActivity_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
  }

  public static void injectPresenter(
      DetailViewActivity instance, DetailViewMVPPresenter<DetailMVPView> presenter) {
    // Writes straight into the field, so presenter must be visible from this package; a null
    // argument is stored unchanged because nothing checks it.
    instance.presenter = presenter;
  }

  public static void injectUiRouter(DetailViewActivity instance, UIRouter uiRouter) {
    // Same direct write as injectPresenter, and usable on its own by callers that already hold a
    // UIRouter.
    instance.uiRouter = uiRouter;
  }
}
