/*
 * Fills the locationManager and firebaseAnalytics fields of a BaseActivity from two providers.
 * injectMembers pulls one value from each provider and writes it through the static setters, which
 * other code can also call directly with ready values. The setters assign the fields directly, so
 * those fields must be reachable from this package, and they hold whatever the providers return at
 * that moment.
 */
package com.ixmeto.safedome.features.base.view;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public BaseActivity_MembersInjector(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new BaseActivity_MembersInjector(locationManagerProvider, firebaseAnalyticsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The location manager is fetched and set before analytics, and each provider is asked once
    // per injection.
    injectLocationManager(instance, locationManagerProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectLocationManager(
      BaseActivity instance, AbstractLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectFirebaseAnalytics(
      BaseActivity instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
