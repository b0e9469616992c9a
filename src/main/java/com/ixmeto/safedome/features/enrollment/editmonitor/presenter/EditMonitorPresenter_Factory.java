/*
 * Builds an EditMonitorPresenter in two steps. The Context goes into the constructor, then the
 * DataManager and FirebaseAnalytics are written into its fields through
 * EditMonitorPresenter_MembersInjector's static setters. Each get() asks all three providers anew,
 * so presenters share dependencies only if the providers hand back the same objects.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor.presenter;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorMVPView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditMonitorPresenter_Factory<V extends EditMonitorMVPView>
    implements Factory<EditMonitorPresenter<V>> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public EditMonitorPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public EditMonitorPresenter<V> get() {
    // The fields set below are still null inside the constructor. The data manager is assigned
    // before the analytics instance.
    EditMonitorPresenter<V> instance = new EditMonitorPresenter<V>(contextProvider.get());
    EditMonitorPresenter_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    EditMonitorPresenter_MembersInjector.injectFirebaseAnalytics(
        instance, firebaseAnalyticsProvider.get());
    return instance;
  }

  public static <V extends EditMonitorMVPView> EditMonitorPresenter_Factory<V> create(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new EditMonitorPresenter_Factory<V>(
        contextProvider, dataManagerProvider, firebaseAnalyticsProvider);
  }

  /**
   * Gives a presenter with only its context set; dataManager and firebaseAnalytics stay unset
   * until the caller assigns them.
   */
  public static <V extends EditMonitorMVPView> EditMonitorPresenter<V> newEditMonitorPresenter(
      Context context) {
    return new EditMonitorPresenter<V>(context);
  }
}
