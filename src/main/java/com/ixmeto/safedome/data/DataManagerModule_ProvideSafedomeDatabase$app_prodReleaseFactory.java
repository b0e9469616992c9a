/*
 * Supplies SafedomeDatabase to Dagger by taking a Context from its Provider and passing it to the
 * module's provideSafedomeDatabase$app_prodRelease. SafedomeDatabase is the type that the
 * MonitorDaoManager and ZonesDaoManager factories request through their own Providers.
 */
package com.ixmeto.safedome.data;

import android.content.Context;

import com.ixmeto.safedome.datastore.SafedomeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataManagerModule_ProvideSafedomeDatabase$app_prodReleaseFactory implements Factory<SafedomeDatabase> {
  private final DataManagerModule module;

  private final Provider<Context> contextProvider;

  public DataManagerModule_ProvideSafedomeDatabase$app_prodReleaseFactory(
      DataManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SafedomeDatabase get() {
    // The Context is resolved only when get runs, and each call builds through the module again
    // with no caching here. A null database throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideSafedomeDatabase$app_prodRelease(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataManagerModule_ProvideSafedomeDatabase$app_prodReleaseFactory create(
      DataManagerModule module, Provider<Context> contextProvider) {
    return new DataManagerModule_ProvideSafedomeDatabase$app_prodReleaseFactory(module, contextProvider);
  }

  /**
   * Runs the module method with a Context the caller already holds, and rejects null just as get
   * does.
   */
  public static SafedomeDatabase proxyProvideSafedomeDatabase$app_prodRelease(
      DataManagerModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSafedomeDatabase$app_prodRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
