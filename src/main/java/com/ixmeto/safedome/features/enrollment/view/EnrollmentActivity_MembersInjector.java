/*
 * Injects an EnrollmentActivity with four dependencies. The location manager and analytics are
 * passed to the base-activity injector, while the fragment dispatching injector and the
 * DataManager are assigned to the activity's own fields. The constructor and create only keep the
 * providers. Each provider is asked for one value per injectMembers call, with the base-class
 * fields filled first.
 */
package com.ixmeto.safedome.features.enrollment.view;

import android.support.v4.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EnrollmentActivity_MembersInjector implements MembersInjector<EnrollmentActivity> {
  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EnrollmentActivity_MembersInjector(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DataManager> dataManagerProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EnrollmentActivity> create(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EnrollmentActivity_MembersInjector(
        locationManagerProvider,
        firebaseAnalyticsProvider,
        fragmentDispatchingAndroidInjectorProvider,
        dataManagerProvider);
  }

  /**
   * Order is location manager, analytics, fragment injector, data manager; if a provider's get()
   * throws, the fields after it keep their previous values.
   */
  @Override
  public void injectMembers(EnrollmentActivity instance) {
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
    BaseActivity_MembersInjector.injectFirebaseAnalytics(
        instance, firebaseAnalyticsProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Assigns directly to the activity field with no check, so passing null leaves the activity
   * without a fragment injector.
   */
  public static void injectFragmentDispatchingAndroidInjector(EnrollmentActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  /**
   * Overwrites any DataManager the activity already holds; also callable outside injectMembers to
   * set this one field.
   */
  public static void injectDataManager(EnrollmentActivity instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
