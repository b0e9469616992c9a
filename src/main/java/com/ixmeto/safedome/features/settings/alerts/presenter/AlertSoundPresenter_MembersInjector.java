/*
 * Sets the three injected fields of an existing AlertSoundPresenter. injectMembers fetches a value
 * from each provider on every call and writes it through the static inject methods.
 * AlertSoundPresenter_Factory calls those same static methods after constructing a presenter, so
 * both paths assign the fields the same way. The order is data manager, then notification manager,
 * then Copilot API.
 */
package com.ixmeto.safedome.features.settings.alerts.presenter;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager;
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundMVPView;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class AlertSoundPresenter_MembersInjector<V extends AlertSoundMVPView> implements MembersInjector<AlertSoundPresenter<V>> {
  private final Provider<DataManager> appDataManagerProvider;

  private final Provider<AbstractNotificationManager> notificationManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public AlertSoundPresenter_MembersInjector(Provider<DataManager> appDataManagerProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.appDataManagerProvider = appDataManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  /**
   * Generic over V so one injector can be typed for whatever view the presenter is bound to; the
   * providers are only stored until injection.
   */
  public static <V extends AlertSoundMVPView> MembersInjector<AlertSoundPresenter<V>> create(
      Provider<DataManager> appDataManagerProvider,
      Provider<AbstractNotificationManager> notificationManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new AlertSoundPresenter_MembersInjector<V>(appDataManagerProvider, notificationManagerProvider, copilotAPIProvider);
  }

  @Override
  public void injectMembers(AlertSoundPresenter<V> instance) {
    injectAppDataManager(instance, appDataManagerProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * Direct field write: the presenter's field must stay visible to this package, and null is
   * stored without a check.
   */
  public static <V extends AlertSoundMVPView> void injectAppDataManager(
      AlertSoundPresenter<V> instance, DataManager appDataManager) {
    instance.appDataManager = appDataManager;
  }

  public static <V extends AlertSoundMVPView> void injectNotificationManager(
      AlertSoundPresenter<V> instance, AbstractNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static <V extends AlertSoundMVPView> void injectCopilotAPI(AlertSoundPresenter<V> instance,
      CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
