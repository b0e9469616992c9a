/*
 * Injects the dependencies of AccountActivity. Two of the three values, the location manager and
 * Firebase Analytics, go into fields inherited from the base activity, so
 * BaseActivity_MembersInjector assigns them. Only the child-fragment injector is set by this
 * class. The DispatchingAndroidInjector holds the fragment injector factories, keyed by fragment
 * class, that the fragment provider modules bind into a map.
 */
package com.ixmeto.safedome.features.enrollUser.view;

import android.support.v4.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.features.base.view.BaseActivity_MembersInjector;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<AbstractLocationManager> locationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  public AccountActivity_MembersInjector(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<AccountActivity> create(
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new AccountActivity_MembersInjector(
        locationManagerProvider,
        firebaseAnalyticsProvider,
        fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    // Base-class fields are filled before the subclass field, following the class hierarchy.
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
    BaseActivity_MembersInjector.injectFirebaseAnalytics(
        instance, firebaseAnalyticsProvider.get());
    // This is the only call that sets a field declared on AccountActivity itself.
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  public static void injectFragmentDispatchingAndroidInjector(
      AccountActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    // The field is assigned directly, so it cannot be private.
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
