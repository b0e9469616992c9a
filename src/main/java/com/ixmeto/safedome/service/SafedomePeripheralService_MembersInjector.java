/*
 * Fills the dependency fields of a SafedomePeripheralService through Dagger's MembersInjector
 * contract. The constructor or create keeps one Provider per dependency. injectMembers then asks
 * each Provider for a value and passes it to the matching static inject method, which writes it
 * straight into the service field. The static methods can also be called alone to set a single
 * field. Because this class assigns the fields directly, each target field in the service must be
 * visible within this package and cannot be private.
 */
package com.ixmeto.safedome.service;

import android.app.AlarmManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor;
import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker;
import com.ixmeto.safedome.utils.location.BaiduLocationManager;
import com.ixmeto.safedome.utils.location.FusedLocationProviderManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SafedomePeripheralService_MembersInjector implements MembersInjector<SafedomePeripheralService> {
  /**
   * Each Provider is held for the injector's lifetime and is queried only when injectMembers runs,
   * so the value stored is whatever the provider yields at that moment, not at construction.
   */
  private final Provider<BLEInteractor> bleInteractorProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  private final Provider<AbstractNotificationManager> notificationManagerProvider;

  private final Provider<FusedLocationProviderManager> locationManagerProvider;

  private final Provider<BaiduLocationManager> baiduLocationManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<AppLifecycleTracker> lifecycleTrackerProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  /**
   * Stores the ten providers without calling get on any of them, so no dependency is built until a
   * service is actually injected.
   */
  public SafedomePeripheralService_MembersInjector(
      Provider<BLEInteractor> bleInteractorProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CommonStateReceiver> stateChangeRecieverProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<FusedLocationProviderManager> locationManagerProvider,
      Provider<BaiduLocationManager> baiduLocationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<AppLifecycleTracker> lifecycleTrackerProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.bleInteractorProvider = bleInteractorProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.stateChangeRecieverProvider = stateChangeRecieverProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.baiduLocationManagerProvider = baiduLocationManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.lifecycleTrackerProvider = lifecycleTrackerProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  /**
   * Static entry point that builds the same injector as the constructor, but returns it typed as
   * the MembersInjector interface so callers depend only on injectMembers.
   */
  public static MembersInjector<SafedomePeripheralService> create(
      Provider<BLEInteractor> bleInteractorProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CommonStateReceiver> stateChangeRecieverProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<FusedLocationProviderManager> locationManagerProvider,
      Provider<BaiduLocationManager> baiduLocationManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<AppLifecycleTracker> lifecycleTrackerProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new SafedomePeripheralService_MembersInjector(bleInteractorProvider, dataManagerProvider, stateChangeRecieverProvider, notificationManagerProvider, locationManagerProvider, baiduLocationManagerProvider, firebaseAnalyticsProvider, lifecycleTrackerProvider, alarmManagerProvider, copilotAPIProvider);
  }

  @Override
  public void injectMembers(SafedomePeripheralService instance) {
    injectBleInteractor(instance, bleInteractorProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectBaiduLocationManager(instance, baiduLocationManagerProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectLifecycleTracker(instance, lifecycleTrackerProvider.get());
    injectAlarmManager(instance, alarmManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * Each static inject method writes exactly one field with no check, so a single dependency can
   * be set without building the others. The methods below follow the same pattern.
   */
  public static void injectBleInteractor(SafedomePeripheralService instance,
      BLEInteractor bleInteractor) {
    instance.bleInteractor = bleInteractor;
  }

  public static void injectDataManager(SafedomePeripheralService instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  /**
   * The field name stateChangeReciever must match the spelling in the service, so renaming only
   * one side breaks this assignment.
   */
  public static void injectStateChangeReciever(SafedomePeripheralService instance,
      CommonStateReceiver stateChangeReciever) {
    instance.stateChangeReciever = stateChangeReciever;
  }

  public static void injectNotificationManager(SafedomePeripheralService instance,
      AbstractNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectLocationManager(SafedomePeripheralService instance,
      FusedLocationProviderManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectBaiduLocationManager(SafedomePeripheralService instance,
      BaiduLocationManager baiduLocationManager) {
    instance.baiduLocationManager = baiduLocationManager;
  }

  public static void injectFirebaseAnalytics(SafedomePeripheralService instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectLifecycleTracker(SafedomePeripheralService instance,
      AppLifecycleTracker lifecycleTracker) {
    instance.lifecycleTracker = lifecycleTracker;
  }

  public static void injectAlarmManager(SafedomePeripheralService instance,
      AlarmManager alarmManager) {
    instance.alarmManager = alarmManager;
  }

  public static void injectCopilotAPI(SafedomePeripheralService instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
