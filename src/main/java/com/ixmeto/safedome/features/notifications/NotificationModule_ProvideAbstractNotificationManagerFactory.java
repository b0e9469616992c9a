/*
 * Builds an AbstractNotificationManager on demand. get() resolves a context, zone DAO manager,
 * media manager and data manager from their providers on every call. It then passes them to
 * NotificationModule.provideAbstractNotificationManager through the static proxy method, which
 * refuses a null result. create and the constructor only store the module and providers, so
 * nothing is built until get() runs.
 */
package com.ixmeto.safedome.features.notifications;

import android.content.Context;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.data.database.ZonesDaoManager;
import com.ixmeto.safedome.utils.manager.MediaManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class NotificationModule_ProvideAbstractNotificationManagerFactory implements Factory<AbstractNotificationManager> {
  /**
   * The module whose provide method does the actual construction; its own logic decides whether
   * each call yields a new manager.
   */
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ZonesDaoManager> zonesDaoManagerProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  public NotificationModule_ProvideAbstractNotificationManagerFactory(NotificationModule module,
      Provider<Context> contextProvider, Provider<ZonesDaoManager> zonesDaoManagerProvider,
      Provider<MediaManager> mediaManagerProvider, Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.zonesDaoManagerProvider = zonesDaoManagerProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public AbstractNotificationManager get() {
    // Four provider lookups happen here on every call, in the same order as the module method's
    // parameters.
    return proxyProvideAbstractNotificationManager(module, contextProvider.get(), zonesDaoManagerProvider.get(), mediaManagerProvider.get(), dataManagerProvider.get());
  }

  public static NotificationModule_ProvideAbstractNotificationManagerFactory create(
      NotificationModule module, Provider<Context> contextProvider,
      Provider<ZonesDaoManager> zonesDaoManagerProvider,
      Provider<MediaManager> mediaManagerProvider, Provider<DataManager> dataManagerProvider) {
    return new NotificationModule_ProvideAbstractNotificationManagerFactory(module, contextProvider, zonesDaoManagerProvider, mediaManagerProvider, dataManagerProvider);
  }

  /**
   * Can be called directly when the caller already holds all four dependencies; if the module
   * returns null, checkNotNull throws a NullPointerException with the message below instead of
   * passing null on.
   */
  public static AbstractNotificationManager proxyProvideAbstractNotificationManager(
      NotificationModule instance, Context context, ZonesDaoManager zonesDaoManager,
      MediaManager mediaManager, DataManager dataManager) {
    return Preconditions.checkNotNull(instance.provideAbstractNotificationManager(context, zonesDaoManager, mediaManager, dataManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
