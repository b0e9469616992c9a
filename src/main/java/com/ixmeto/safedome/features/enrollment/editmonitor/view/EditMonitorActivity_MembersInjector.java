/*
 * Fills the injectable fields of an EditMonitorActivity from three providers. The location manager
 * and analytics instance go to the base-activity injector, and the presenter is written straight
 * into the activity's own field. The constructor and create only store the providers; nothing is
 * fetched from them until injectMembers runs, and then each is read once per activity.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor.view;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorMVPPresenter;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMonitorActivity_MembersInjector implements MembersInjector<EditMonitorActivity> {
  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EditMonitorMVPPresenter<EditMonitorMVPView>> presenterProvider;

  public EditMonitorActivity_MembersInjector(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EditMonitorMVPPresenter<EditMonitorMVPView>> presenterProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditMonitorActivity> create(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EditMonitorMVPPresenter<EditMonitorMVPView>> presenterProvider) {
    return new EditMonitorActivity_MembersInjector(
        locationManagerProvider, firebaseAnalyticsProvider, presenterProvider);
  }

  /**
   * Base-class fields are set before the presenter. If any provider's get() throws, injection
   * stops there and the later fields stay unset.
   */
  @Override
  public void injectMembers(EditMonitorActivity instance) {
    // Whether the activity gets a shared or a fresh object is decided by each provider at this
    // call, not by this class.
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
    BaseActivity_MembersInjector.injectFirebaseAnalytics(
        instance, firebaseAnalyticsProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so a caller can set the presenter without building an injector; it assigns whatever it
   * is given, null included.
   */
  public static void injectPresenter(EditMonitorActivity instance,
      EditMonitorMVPPresenter<EditMonitorMVPView> presenter) {
    instance.presenter = presenter;
  }
}
