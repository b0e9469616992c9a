/*
 * Creates AlertSoundPresenter instances for any view type V. get() builds the presenter with its
 * no-argument constructor. It then sets the data manager, notification manager and Copilot API
 * fields through the static methods of AlertSoundPresenter_MembersInjector, so construction and
 * field injection happen together in one call.
 */
package com.ixmeto.safedome.features.settings.alerts.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager;
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundMVPView;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class AlertSoundPresenter_Factory<V extends AlertSoundMVPView> implements Factory<AlertSoundPresenter<V>> {
  private final Provider<DataManager> appDataManagerProvider;

  private final Provider<AbstractNotificationManager> notificationManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public AlertSoundPresenter_Factory(Provider<DataManager> appDataManagerProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.appDataManagerProvider = appDataManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  @Override
  public AlertSoundPresenter<V> get() {
    // A new presenter object is made on every get(); no instance is cached here.
    AlertSoundPresenter<V> instance = newAlertSoundPresenter();
    // Fields are set only after construction, so the presenter's constructor cannot rely on any of
    // them yet.
    AlertSoundPresenter_MembersInjector.injectAppDataManager(instance, appDataManagerProvider.get());
    AlertSoundPresenter_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    AlertSoundPresenter_MembersInjector.injectCopilotAPI(instance, copilotAPIProvider.get());
    return instance;
  }

  public static <V extends AlertSoundMVPView> AlertSoundPresenter_Factory<V> create(
      Provider<DataManager> appDataManagerProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new AlertSoundPresenter_Factory<V>(appDataManagerProvider, notificationManagerProvider, copilotAPIProvider);
  }

  /**
   * Returns a presenter whose three injected fields are all still unset; get() fills them right
   * after this call.
   */
  public static <V extends AlertSoundMVPView> AlertSoundPresenter<V> newAlertSoundPresenter() {
    return new AlertSoundPresenter<V>();
  }
}
