/*
 * Completes an EditMonitorPresenter that already exists by writing its dataManager and
 * firebaseAnalytics fields. injectMembers() draws one value from each provider and routes it
 * through the static setters. EditMonitorPresenter_Factory also calls those setters straight after
 * construction, so both paths assign the fields the same way.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor.presenter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorMVPView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMonitorPresenter_MembersInjector<V extends EditMonitorMVPView>
    implements MembersInjector<EditMonitorPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public EditMonitorPresenter_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  public static <V extends EditMonitorMVPView> MembersInjector<EditMonitorPresenter<V>> create(
      Provider<DataManager> dataManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new EditMonitorPresenter_MembersInjector<V>(
        dataManagerProvider, firebaseAnalyticsProvider);
  }

  /**
   * Calling this twice replaces both fields with fresh provider values, because nothing tracks
   * whether the presenter was already filled.
   */
  @Override
  public void injectMembers(EditMonitorPresenter<V> instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Direct assignment with no null check; the target field must be reachable from this package.
   */
  public static <V extends EditMonitorMVPView> void injectDataManager(
      EditMonitorPresenter<V> instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static <V extends EditMonitorMVPView> void injectFirebaseAnalytics(
      EditMonitorPresenter<V> instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
